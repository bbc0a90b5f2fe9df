/*
 * Binds the home screen layout to a HomeViewModel and forwards taps on two cards to it. The
 * constructor maps the layout's views into a 67-slot array, hands them to the superclass, binds
 * three included layouts when they are present, and schedules a first pass with bit 0x2 pending.
 * Callers set the view model through setViewModel or setVariable, which marks bit 0x1.
 * executeBindings later reads and clears pendingFlags under the object's lock, and attaches the
 * click listeners only when bit 0x2 is set. Each click reaches _internalCallbackOnClick with its
 * listener's id, which reads whatever view model is current at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import com.sylevex.BR;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import callback.ClickListener;

public final class HomeFragmentAltBinding extends HomeFragmentBinding3
        implements ClickListener.ClickCallback {

    /**
     * Maps a layout view id to its slot in the array that mapBindings builds. Slots 5 to 66 come
     * from here; slots below 5 are not listed.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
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
        viewIdMap.put(2131362289, 21);
        viewIdMap.put(2131362941, 22);
        viewIdMap.put(2131362940, 23);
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
        viewIdMap.put(2131362551, 55);
        viewIdMap.put(2131361901, 56);
        viewIdMap.put(2131362194, 57);
        viewIdMap.put(2131362201, 58);
        viewIdMap.put(2131362202, 59);
        viewIdMap.put(2131362183, 60);
        viewIdMap.put(2131362196, 61);
        viewIdMap.put(2131362197, 62);
        viewIdMap.put(2131362198, 63);
        viewIdMap.put(2131362184, 64);
        viewIdMap.put(2131362195, 65);
        viewIdMap.put(2131362189, 66);
    }

    /**
     * These are built with ids 1 and 2 in the constructor, and those ids must match the cases in
     * _internalCallbackOnClick.
     */
    public final ClickListener cardClickListener;
    public final ClickListener buttonClickListener;

    // 변경 플래그
    public long pendingFlags = -1L;

    public HomeFragmentAltBinding(DataBindingComponent bindingComponent, View root) {
        // The count 67 must exceed the largest slot in viewIdMap, which is 66, so adding a mapped
        // view means raising it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 67, null, viewIdMap));
    }

    // 생성자
    private HomeFragmentAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 and 6 hold included layouts and may be absent, so each is bound only when its
        // view was found, and the superclass gets null otherwise. The third view argument is
        // passed as null.
        super(bindingComponent, root, (ImageView) bindings[56], (ConstraintLayout) bindings[3],
                null, (ImageView) bindings[32],
                bindings[5] != null ? ProfileHeaderBinding.bind((View) bindings[5]) : null,
                (ImageView) bindings[51], (ConstraintLayout) bindings[0],
                (ImageView) bindings[43], (View) bindings[12], (ImageView) bindings[18],
                (LinearLayoutCompat) bindings[21], (LinearLayoutCompat) bindings[49],
                bindings[6] != null ? SummaryCardsBinding.bind((View) bindings[6]) : null,
                (LinearLayoutCompat) bindings[44], (ConstraintLayout) bindings[29],
                (MaterialCardView) bindings[2], (View) bindings[1],
                (LottieAnimationView) bindings[13], (LinearLayoutCompat) bindings[4],
                (RelativeLayout) bindings[55], (TextView) bindings[52],
                (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[25],
                (TextView) bindings[28], (TextView) bindings[20],
                (Chronometer) bindings[26],
                (ImageView) bindings[23], (RelativeLayout) bindings[22],
                (LottieAnimationView) bindings[24]);

        // 포함된 레이아웃 바인딩
        if (bindings[7] != null) {
            // The included layout is bound, but the returned binding is not kept in any field.
            SingleTextBinding.bind((View) bindings[7]);
        }

        // The tags were only needed while mapBindings located these views, so they are cleared
        // once the views are held in fields.
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.primaryCard.setTag(null);
        this.secondaryCard.setTag(null);
        this.innerContainer.setTag(null);

        // setRootTag stores this binding on the root view, so the data binding library can find
        // the binding from that view later.
        setRootTag(root);

        // 클릭 리스너 초기화
        this.cardClickListener = new ClickListener(this, 1);
        this.buttonClickListener = new ClickListener(this, 2);

        // 변경 플래그 설정
        synchronized (this) {
            // Only bit 0x2 stays pending, which asks the next executeBindings() to attach the click listeners.
            pendingFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it now, so the listeners are attached on
        // the next pass.
        requestRebind();
    }

    // 변경된 변수 바인딩
    @Override
    public final void invalidateAll() {
        // This assignment resets the flags rather than adding to them, so a pending 0x1 is
        // dropped. For example, 0x3 becomes 0x2.
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false and changes nothing.
        // A value of another type fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long localFlags;

        // A flag set before this block is handled in this pass. One set after the clear stays for
        // the next pass and is not lost.
        synchronized (this) {
            localFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        // 두 카드의 클릭 이벤트 리스너 설정
        if ((localFlags & 2L) != 0L) {
            // The primary card gets the listener with id 2 and the secondary card the one with id
            // 1, and both ids lead to the same checkUiMode call. Example: construction leaves 0x2,
            // setViewModel makes it 0x3, and this pass reads 0x3, clears it to 0 and attaches both
            // listeners.
            this.primaryCard.setOnClickListener(this.buttonClickListener);
            ((MaterialCardView) this.secondaryCard).setOnClickListener(this.cardClickListener);
        }
    }

    // 보류 중인 변경 확인
    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including 0x1 alone after setViewModel, even though
        // executeBindings does no work for that bit.
        synchronized (this) {
            if (this.pendingFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // ViewModel 설정
    @Override
    public void setViewModel(HomeViewModel homeViewModel) {
        // The field is replaced at once, so a click handled before the next pass already uses the
        // new view model.
        this.homeViewModel = homeViewModel;

        synchronized (this) {
            // Bit 0x1 marks the view model change. executeBindings() does nothing for it, because _internalCallbackOnClick
            // reads the field at click time.
            this.pendingFlags |= 0x1L;
        }

        // notifyChange tells observers of this binding that its properties changed, and
        // requestRebind schedules a pass that clears bit 0x1.
        notifyChange();
        super.requestRebind();
    }

    // 클릭 이벤트 처리
    @Override
    public void _internalCallbackOnClick(int sourceId) {
        // Each case copies the field into a local once, then calls checkUiMode only if that local
        // is not null. A null view model makes the click do nothing, and an id other than 1 or 2
        // is ignored.
        switch (sourceId) {
            case 1:
                HomeViewModel homeViewModel1 = homeViewModel;
                if (homeViewModel1 != null) {
                    homeViewModel1.checkUiMode();
                }
                break;
            case 2:
                HomeViewModel homeViewModel2 = homeViewModel;
                if (homeViewModel2 != null) {
                    homeViewModel2.checkUiMode();
                }
                break;
        }
    }
}
