package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the data binding compiler would have generated: it merges
 * the library's mapper with the app's (com.sylevex.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.sylevex.DataBinderMapperImpl());
    }
}
