/*
 * Binds the home screen layout by mapping the inflated views into a 71-slot array, passing most of
 * them to its superclass, and wiring two card click listeners to the home view model. A dirty-flag
 * word guarded by the binding's own lock records what a rebinding pass must do. Setters and
 * invalidateAll mark bits and request a rebind; executeBindings takes and clears the bits and
 * attaches the listeners when bit 0x2 is set. Clicks are routed through _internalCallbackOnClick,
 * which reads the current view model at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.BR;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import callback.ClickListener;

public final class HomeFragmentBinding2 extends HomeFragmentBinding3 implements ClickListener.ClickCallback {
  /**
   * Keys are view ids and values are slot indexes in the array mapBindings fills. The private
   * constructor reads slots by fixed index and casts them, so each entry's index must agree with
   * the cast at that slot. Indexes here run from 5 to 70; slots 0 to 4 are absent here and are
   * filled by mapBindings from tagged views.
   */
  public static final SparseIntArray VIEW_ID_INDEX_MAP;
  
  /**
   * Created with id 2 and attached to primaryCard; mCallback2 has id 1 and goes on secondaryCard. Both
   * ids call checkUiMode, so swapping them changes no behaviour.
   */
  public final ClickListener mCallback1;
  
  public final ClickListener mCallback2;
  
  /**
   * Bit 0x2 means the click listeners still need attaching, and bit 0x1 means a view model was
   * set. executeBindings() clears every bit, and hasPendingBindings() reports whether any are pending.
   */
  public long mDirtyFlags = -1L;
  
  static {
    VIEW_ID_INDEX_MAP = new SparseIntArray();
    VIEW_ID_INDEX_MAP.put(2131362037, 5);
    VIEW_ID_INDEX_MAP.put(2131362292, 6);
    VIEW_ID_INDEX_MAP.put(2131362112, 7);
    VIEW_ID_INDEX_MAP.put(2131362212, 8);
    VIEW_ID_INDEX_MAP.put(2131362565, 9);
    VIEW_ID_INDEX_MAP.put(2131362902, 10);
    VIEW_ID_INDEX_MAP.put(2131362300, 11);
    VIEW_ID_INDEX_MAP.put(2131362214, 12);
    VIEW_ID_INDEX_MAP.put(2131362341, 13);
    VIEW_ID_INDEX_MAP.put(2131362432, 14);
    VIEW_ID_INDEX_MAP.put(2131362433, 15);
    VIEW_ID_INDEX_MAP.put(2131362755, 16);
    VIEW_ID_INDEX_MAP.put(2131362756, 17);
    VIEW_ID_INDEX_MAP.put(2131362258, 18);
    VIEW_ID_INDEX_MAP.put(2131362434, 19);
    VIEW_ID_INDEX_MAP.put(2131362894, 20);
    VIEW_ID_INDEX_MAP.put(2131362940, 21);
    VIEW_ID_INDEX_MAP.put(2131362289, 22);
    VIEW_ID_INDEX_MAP.put(2131362941, 23);
    VIEW_ID_INDEX_MAP.put(2131362944, 24);
    VIEW_ID_INDEX_MAP.put(2131362757, 25);
    VIEW_ID_INDEX_MAP.put(2131362905, 26);
    VIEW_ID_INDEX_MAP.put(2131362893, 27);
    VIEW_ID_INDEX_MAP.put(2131362892, 28);
    VIEW_ID_INDEX_MAP.put(2131362294, 29);
    VIEW_ID_INDEX_MAP.put(2131362741, 30);
    VIEW_ID_INDEX_MAP.put(2131362891, 31);
    VIEW_ID_INDEX_MAP.put(2131362016, 32);
    VIEW_ID_INDEX_MAP.put(2131362904, 33);
    VIEW_ID_INDEX_MAP.put(2131362185, 34);
    VIEW_ID_INDEX_MAP.put(2131362182, 35);
    VIEW_ID_INDEX_MAP.put(2131362188, 36);
    VIEW_ID_INDEX_MAP.put(2131362186, 37);
    VIEW_ID_INDEX_MAP.put(2131362187, 38);
    VIEW_ID_INDEX_MAP.put(2131362192, 39);
    VIEW_ID_INDEX_MAP.put(2131362191, 40);
    VIEW_ID_INDEX_MAP.put(2131362298, 41);
    VIEW_ID_INDEX_MAP.put(2131362879, 42);
    VIEW_ID_INDEX_MAP.put(2131362213, 43);
    VIEW_ID_INDEX_MAP.put(2131362287, 44);
    VIEW_ID_INDEX_MAP.put(2131362313, 45);
    VIEW_ID_INDEX_MAP.put(2131362255, 46);
    VIEW_ID_INDEX_MAP.put(2131362805, 47);
    VIEW_ID_INDEX_MAP.put(2131362802, 48);
    VIEW_ID_INDEX_MAP.put(2131362290, 49);
    VIEW_ID_INDEX_MAP.put(2131362220, 50);
    VIEW_ID_INDEX_MAP.put(2131362053, 51);
    VIEW_ID_INDEX_MAP.put(2131362738, 52);
    VIEW_ID_INDEX_MAP.put(2131362739, 53);
    VIEW_ID_INDEX_MAP.put(2131362708, 54);
    VIEW_ID_INDEX_MAP.put(2131361928, 55);
    VIEW_ID_INDEX_MAP.put(2131362327, 56);
    VIEW_ID_INDEX_MAP.put(2131362211, 57);
    VIEW_ID_INDEX_MAP.put(2131362647, 58);
    VIEW_ID_INDEX_MAP.put(2131362551, 59);
    VIEW_ID_INDEX_MAP.put(2131361901, 60);
    VIEW_ID_INDEX_MAP.put(2131362194, 61);
    VIEW_ID_INDEX_MAP.put(2131362201, 62);
    VIEW_ID_INDEX_MAP.put(2131362202, 63);
    VIEW_ID_INDEX_MAP.put(2131362183, 64);
    VIEW_ID_INDEX_MAP.put(2131362196, 65);
    VIEW_ID_INDEX_MAP.put(2131362197, 66);
    VIEW_ID_INDEX_MAP.put(2131362198, 67);
    VIEW_ID_INDEX_MAP.put(2131362184, 68);
    VIEW_ID_INDEX_MAP.put(2131362195, 69);
    VIEW_ID_INDEX_MAP.put(2131362189, 70);
  }
  
  public HomeFragmentBinding2(DataBindingComponent paramDataBindingComponent, View paramView) {
    // 71 is the array size, one past the highest index in VIEW_ID_INDEX_MAP, so that objects[70]
    // read below exists.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 71, null, VIEW_ID_INDEX_MAP));
  }

  private HomeFragmentBinding2(DataBindingComponent paramDataBindingComponent, View paramView, Object[] objects) {
    // Arguments are positional and must follow the superclass parameter order. Several have the
    // same type, so a swap still compiles. A view of the wrong type throws ClassCastException here.
    // An included layout may be absent from a layout variant, so a null slot gives a null header
    // binding instead of throwing.
    super(paramDataBindingComponent, paramView, (ImageView)objects[60], (ConstraintLayout)objects[3],
        (LinearLayoutCompat)objects[55], (ImageView)objects[32],
        objects[5] != null ? ProfileHeaderBinding.bind((View)objects[5]) : null, (ImageView)objects[51],
        (ConstraintLayout)objects[0], (ImageView)objects[43], (View)objects[12], (ImageView)objects[18],
        (LinearLayoutCompat)objects[22], (LinearLayoutCompat)objects[49],
        objects[6] != null ? SummaryCardsBinding.bind((View)objects[6]) : null,
        (LinearLayoutCompat)objects[44], (ConstraintLayout)objects[29], (MaterialCardView)objects[2],
        (View)objects[1], (LottieAnimationView)objects[13], (LinearLayoutCompat)objects[4],
        (RelativeLayout)objects[59], (TextView)objects[52], (TextView)objects[16], (TextView)objects[17],
        (TextView)objects[25], (TextView)objects[28], (TextView)objects[20], (Chronometer)objects[26],
        (ImageView)objects[21], (RelativeLayout)objects[23], (LottieAnimationView)objects[24]);
    // When slot 7 is present, SingleTextBinding.bind checks the included layout's required text
    // view and throws if it is absent.
    Object object = objects[7];
    if (object != null)
      SingleTextBinding.bind((View)object); 
    // These casts throw ClassCastException if a slot holds a view of another type, so they also
    // check the layout's view types.
    Guideline guideline19 = (Guideline)objects[35];
    Guideline guideline17 = (Guideline)objects[64];
    Guideline guideline6 = (Guideline)objects[68];
    Guideline guideline7 = (Guideline)objects[34];
    Guideline guideline8 = (Guideline)objects[37];
    Guideline guideline9 = (Guideline)objects[38];
    Guideline guideline10 = (Guideline)objects[36];
    Guideline guideline11 = (Guideline)objects[70];
    Guideline guideline1 = (Guideline)objects[40];
    Guideline guideline12 = (Guideline)objects[39];
    Guideline guideline4 = (Guideline)objects[61];
    Guideline guideline2 = (Guideline)objects[69];
    Guideline guideline13 = (Guideline)objects[65];
    Guideline guideline14 = (Guideline)objects[66];
    Guideline guideline15 = (Guideline)objects[67];
    Guideline guideline5 = (Guideline)objects[62];
    Guideline guideline3 = (Guideline)objects[63];
    ImageView imageView5 = (ImageView)objects[8];
    ImageView imageView7 = (ImageView)objects[57];
    RelativeLayout relativeLayout2 = (RelativeLayout)objects[50];
    ImageView imageView8 = (ImageView)objects[46];
    LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat)objects[41];
    RelativeLayout relativeLayout1 = (RelativeLayout)objects[11];
    LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat)objects[45];
    ImageView imageView10 = (ImageView)objects[56];
    TextView textView2 = (TextView)objects[14];
    TextView textView3 = (TextView)objects[15];
    TextView textView5 = (TextView)objects[19];
    ProgressBar progressBar = (ProgressBar)objects[9];
    ImageView imageView11 = (ImageView)objects[58];
    ImageView imageView12 = (ImageView)objects[54];
    TextView textView4 = (TextView)objects[53];
    TextView textView9 = (TextView)objects[30];
    ImageView imageView13 = (ImageView)objects[48];
    TextView textView14 = (TextView)objects[47];
    TextView textView13 = (TextView)objects[42];
    TextView textView12 = (TextView)objects[31];
    TextView textView10 = (TextView)objects[27];
    TextView textView16 = (TextView)objects[10];
    Chronometer chronometer = (Chronometer)objects[33];
    // These views carry tags that let mapBindings find them; the tags are cleared once the views
    // are in the array.
    this.contentLayout.setTag(null);
    this.rootLayout.setTag(null);
    this.primaryCard.setTag(null);
    this.secondaryCard.setTag(null);
    this.innerContainer.setTag(null);
    // Registers this binding on the root view so it can be retrieved from that view later.
    setRootTag(paramView);
    // The ids are the values _internalCallbackOnClick switches on; a listener built with any other
    // id would make its clicks do nothing.
    this.mCallback1 = new ClickListener(this, 2);
    this.mCallback2 = new ClickListener(this, 1);
    // The flags are written under the same lock that executeBindings() and hasPendingBindings() use to read them.
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    // Schedules a pass of executeBindings rather than running it now, so the listeners are
    // attached on that pass.
    requestRebind();
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigning 2 rather than or-ing leaves only bit 0x2, the one executeBindings reads, so the
      // next pass re-attaches both listeners.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Only the view model variable is applied; any other id returns false so the caller learns it
    // was not handled.
    if (BR.viewModel == variableId) {
      setViewModel((HomeViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change needs a rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    long l;
    // Flags are copied and cleared under the lock, then acted on outside it; a setViewModel call
    // that lands during the pass sets bit 0x1 again and requests another pass.
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Flag 0x2 is set by the constructor, so the listeners are attached on the first pass.
    if ((l & 0x2L) != 0L) {
      // The listeners read homeViewModel only when clicked, so this step does not have to run
      // again when the view model changes.
      this.primaryCard.setOnClickListener(this.mCallback1);
      CardView cardView = (CardView)this.secondaryCard;
      cardView.setOnClickListener(this.mCallback2);
    } 
  }
  
  @Override
  public final boolean hasPendingBindings() {
    // True from construction until the first pass, and again after any setter call or
    // invalidateAll.
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public final void setViewModel(HomeViewModel paramHomeViewModel) {
    // The field is written before the flag and outside the lock, and a later click reads the new
    // model directly. Trace: after the first pass the flags are 0; setting a model makes them 1,
    // so hasPendingBindings turns true, and the next pass clears them without touching the
    // listeners.
    this.homeViewModel = paramHomeViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    // notifyChange tells this binding's own property observers that something changed, before the
    // rebind is requested.
    notifyChange();
    requestRebind();
  }
  
  @Override
  public final void _internalCallbackOnClick(int paramInt) {
    // Any id other than 1 or 2 is ignored, and a click before a view model is set reaches the null
    // check and does nothing.
    if (paramInt != 1) {
      if (paramInt == 2) {
        // Copying the field to a local means the null check and the call use the same reference.
        HomeViewModel homeViewModel = this.homeViewModel;
        if (homeViewModel != null)
          homeViewModel.checkUiMode(); 
      } 
    } else {
      HomeViewModel homeViewModel = this.homeViewModel;
      if (homeViewModel != null)
        homeViewModel.checkUiMode(); 
    } 
  }
}
