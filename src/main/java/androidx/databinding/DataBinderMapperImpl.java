package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the data binding compiler would have generated: it merges
 * the library's mapper with the app's (com.sylevex.DataBinderMapperImpl, added by name and loaded
 * the first time a layout is looked up).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.sylevex.DataBinderMapperImpl");
    }
}
