package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import com.sylevex.BR;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import callback.ClickListener;

public final class HomeFragmentBinding extends HomeFragmentBinding3 implements ClickListener.ClickCallback {

    /**
     * Maps view ids to slot indexes in the bindings array, using slots 5 to 70. Slots 0 to 4 have
     * no entry here, yet the constructor reads them.
     */
    public static final SparseIntArray viewIdMap;

    static {
        // 레이아웃의 각 뷰에 해당하는 SparseIntArray 생성
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362037, 5);
        viewIdMap.put(2131362292, 6);
        viewIdMap.put(2131362112, 7);
        viewIdMap.put(2131362212, 8);
        viewIdMap.put(2131362565, 9);
        viewIdMap.put(2131362902, 10);
        viewIdMap.put(2131362300, 11);
        viewIdMap.put(2131362214, 12);
        viewIdMap.put(2131362341, 13);
        viewIdMap.put(2131362432, 14);
        viewIdMap.put(2131362433, 15);
        viewIdMap.put(2131362755, 16);
        viewIdMap.put(2131362756, 17);
        viewIdMap.put(2131362258, 18);
        viewIdMap.put(2131362434, 19);
        viewIdMap.put(2131362894, 20);
        viewIdMap.put(2131362940, 21);
        viewIdMap.put(2131362289, 22);
        viewIdMap.put(2131362941, 23);
        viewIdMap.put(2131362944, 24);
        viewIdMap.put(2131362757, 25);
        viewIdMap.put(2131362905, 26);
        viewIdMap.put(2131362893, 27);
        viewIdMap.put(2131362892, 28);
        viewIdMap.put(2131362294, 29);
        viewIdMap.put(2131362741, 30);
        viewIdMap.put(2131362891, 31);
        viewIdMap.put(2131362016, 32);
        viewIdMap.put(2131362904, 33);
        viewIdMap.put(2131362185, 34);
        viewIdMap.put(2131362182, 35);
        viewIdMap.put(2131362188, 36);
        viewIdMap.put(2131362186, 37);
        viewIdMap.put(2131362187, 38);
        viewIdMap.put(2131362192, 39);
        viewIdMap.put(2131362191, 40);
        viewIdMap.put(2131362298, 41);
        viewIdMap.put(2131362879, 42);
        viewIdMap.put(2131362213, 43);
        viewIdMap.put(2131362287, 44);
        viewIdMap.put(2131362313, 45);
        viewIdMap.put(2131362255, 46);
        viewIdMap.put(2131362805, 47);
        viewIdMap.put(2131362802, 48);
        viewIdMap.put(2131362290, 49);
        viewIdMap.put(2131362220, 50);
        viewIdMap.put(2131362053, 51);
        viewIdMap.put(2131362738, 52);
        viewIdMap.put(2131362739, 53);
        viewIdMap.put(2131362708, 54);
        viewIdMap.put(2131361928, 55);
        viewIdMap.put(2131362327, 56);
        viewIdMap.put(2131362211, 57);
        viewIdMap.put(2131362647, 58);
        viewIdMap.put(2131362551, 59);
        viewIdMap.put(2131361901, 60);
        viewIdMap.put(2131362194, 61);
        viewIdMap.put(2131362201, 62);
        viewIdMap.put(2131362202, 63);
        viewIdMap.put(2131362183, 64);
        viewIdMap.put(2131362196, 65);
        viewIdMap.put(2131362197, 66);
        viewIdMap.put(2131362198, 67);
        viewIdMap.put(2131362184, 68);
        viewIdMap.put(2131362195, 69);
        viewIdMap.put(2131362189, 70);
    }

    /**
     * These are built with ids 1 and 2 in the constructor, and those ids must match the cases in
     * _internalCallbackOnClick.
     */
    public final ClickListener cardClickListener;
    public final ClickListener buttonClickListener;
    // 변경 플래그 = -1L
    public long pendingFlags = -1L;

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The array length 71 is the highest slot, 70, plus one, so a slot above 70 needs a larger
        // length.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 71, null, viewIdMap));
    }

    /**
     * Slot indexes here must match viewIdMap. The included layouts in slots 5 and 6 are bound only
     * when present; otherwise the parent gets null.
     */
    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 초기화 시 부모 생성자를 호출
        super(bindingComponent, root,
                (ImageView) bindings[60],
                (ConstraintLayout) bindings[3],
                (LinearLayoutCompat) bindings[55],
                (ImageView) bindings[32],
                bindings[5] != null ? ProfileHeaderBinding.bind((View) bindings[5]) : null,
                (ImageView) bindings[51],
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[43],
                (View) bindings[12],
                (ImageView) bindings[18],
                (LinearLayoutCompat) bindings[22],
                (LinearLayoutCompat) bindings[49],
                bindings[6] != null ? SummaryCardsBinding.bind((View) bindings[6]) : null,
                (LinearLayoutCompat) bindings[44],
                (ConstraintLayout) bindings[29],
                (MaterialCardView) bindings[2],
                (View) bindings[1],
                (LottieAnimationView) bindings[13],
                (LinearLayoutCompat) bindings[4],
                (RelativeLayout) bindings[59],
                (TextView) bindings[52],
                (TextView) bindings[16],
                (TextView) bindings[17],
                (TextView) bindings[25],
                (TextView) bindings[28],
                (TextView) bindings[20],
                (Chronometer) bindings[26],
                (ImageView) bindings[21],
                (RelativeLayout) bindings[23],
                (LottieAnimationView) bindings[24]
        );

        // 포함 처리
        if (bindings[7] != null) {
            // The returned binding is not kept in any field.
            SingleTextBinding.bind((View) bindings[7]);
        }

        // 태그가 지정된 뷰의 태그 제거
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.primaryCard.setTag(null);
        this.secondaryCard.setTag(null);
        this.innerContainer.setTag(null);

        setRootTag(root);

        // 카드 클릭 리스너 생성
        this.cardClickListener = new ClickListener(this, 1);

        // 두 번째 클릭 리스너 생성
        this.buttonClickListener = new ClickListener(this, 2);

        // 변경 플래그 초기화
        synchronized (this) {
            // Bit 0x2 asks the next executeBindings() to attach the click listeners. It replaces the initial -1,
            // so no other bit stays pending.
            pendingFlags = 0x2L;
        }

        // This runs after the flag is set, so the listener bit is already pending.
        requestRebind();
    }

    /**
     * Flags are read and cleared in one locked step, so a bit set meanwhile is either handled now
     * or left for the next pass. Bit 0x1 from setViewModel is cleared without any work, because
     * _internalCallbackOnClick reads the view model at click time.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // 보류 중인 플래그를 읽고 초기화
        long localFlags;
        synchronized (this) {
            localFlags = pendingFlags;
            pendingFlags = 0L;
        }

        // 두 카드의 클릭 리스너 설정
        if ((localFlags & 2L) != 0L) {
            // primaryCard dispatches id 2 and secondaryCard dispatches id 1, and both ids lead to
            // checkUiMode.
            primaryCard.setOnClickListener(buttonClickListener);
            ((CardView) secondaryCard).setOnClickListener(cardClickListener);
        }
    }

    // 보류 중인 변경 플래그가 있는지 확인
    @Override
    public boolean hasPendingBindings() {
        // This is true while any bit waits, including right after construction until executeBindings() runs.
        synchronized (this) {
            return pendingFlags != 0L;
        }
    }

    // 뷰모델 변수 설정
    @Override
    public void setViewModel(HomeViewModel ViewModel) {
        // 뷰모델 설정
        this.homeViewModel = ViewModel;
        // 변경 플래그 설정
        synchronized (this) {
            // Bit 0x1 marks a view model change, but executeBindings() acts only on bit 0x2.
            pendingFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public void _internalCallbackOnClick(int sourceId) {
        // sourceId에 따라 다른 클릭 이벤트 처리
        switch (sourceId) {
            // The view model may still be unset when a click arrives, and then the click is
            // ignored. Ids other than 1 and 2 do nothing.
            case 1: {
                // 카드 클릭 시 뷰모델의 checkUiMode 함수 실행
                HomeViewModel viewModel = homeViewModel;
                if (viewModel != null) {
                    viewModel.checkUiMode();
                }
                break;
            }
            case 2: {
                // 다른 카드 클릭 시에도 뷰모델의 checkUiMode 함수 실행
                HomeViewModel viewModel = homeViewModel;
                if (viewModel != null) {
                    viewModel.checkUiMode();
                }
                break;
            }
        }
    }
}
