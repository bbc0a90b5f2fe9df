/*
 * Holds typed references to the home screen's views, so fragment code reaches them without looking
 * them up. A layout-specific subclass supplies the views and implements setViewModel, and inflate
 * builds the binding from the fragment_home resource. The constructor is the only place the view
 * fields are written: each parameter is stored under its main name and again under every alias.
 * Because the fields are final, both names keep pointing at the same object. homeViewModel is the
 * one mutable field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

/**
 * Base binding of fragment_home (layout/, layout-xlarge/ and layout-television/). The subclasses pass
 * the thirty views in the order of the constructor. The home screen's helpers name some views two ways
 * (a status icon that also shows the logo, the flag, the location text); those names are kept as a second
 * field on the same view.
 */
public abstract class HomeFragmentBinding3 extends ViewDataBinding {
    public final ImageView backgroundImage;
    public final ConstraintLayout contentLayout;
    /** Absent on television, so null there. */
    public final LinearLayoutCompat scaledLayout;
    /**
     * This is the same view as scaledLayout, so it is null on television as well; a null check
     * made on one name covers the others.
     */
    public final LinearLayoutCompat buttonLayout;
    public final LinearLayoutCompat optionalView;
    public final ImageView arrowIcon;
    /**
     * This is an included layout's nested binding rather than a view; headerBinding and header
     * hold this same instance.
     */
    public final ProfileHeaderBinding profileHeader;
    public final ProfileHeaderBinding headerBinding;
    public final ProfileHeaderBinding header;
    public final ImageView statusIcon;
    public final ImageView logoImage;
    public final ConstraintLayout rootLayout;
    public final ImageView flagView;
    public final ImageView flagIcon;
    public final View backgroundView;
    public final View connectBackground;
    public final ImageView statusView1;
    public final ImageView secondaryView;
    public final LinearLayoutCompat contentContainer;
    public final LinearLayoutCompat locationRow;
    /**
     * This is also a nested binding and has no alias.
     */
    public final SummaryCardsBinding summaryCards;
    public final LinearLayoutCompat loadingLayout;
    public final LinearLayoutCompat progressBar;
    public final ConstraintLayout containerLayout;
    public final ConstraintLayout headerView;
    /**
     * primaryCard, cardView, focusView and focusTarget are one MaterialCardView, so a listener or
     * focus change set through any of them lands on this card.
     */
    public final MaterialCardView primaryCard;
    public final MaterialCardView cardView;
    public final MaterialCardView focusView;
    public final MaterialCardView focusTarget;
    public final View secondaryCard;
    public final View clickView;
    /**
     * There are two separate Lottie views: connectingAnimation (also topAnimation) and
     * connectedAnimation (also bottomAnimation). Starting or stopping one name acts on its alias
     * too.
     */
    public final LottieAnimationView connectingAnimation;
    public final LottieAnimationView topAnimation;
    public final LinearLayoutCompat innerContainer;
    public final LinearLayoutCompat emptyView;
    public final RelativeLayout statusOverlay;
    public final TextView statusText;
    public final TextView connectedText;
    public final TextView ipText;
    /**
     * locationNameView, locationText and locationName are one TextView; text set through one name
     * shows under all three.
     */
    public final TextView locationNameView;
    public final TextView locationText;
    public final TextView locationName;
    public final TextView timeText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Chronometer chronometer;
    public final ImageView statusView2;
    public final ImageView tertiaryView;
    public final RelativeLayout overlayView;
    public final LottieAnimationView connectedAnimation;
    public final LottieAnimationView bottomAnimation;
    /**
     * This is null until a setViewModel implementation stores it; nothing in this class assigns
     * it.
     */
    public HomeViewModel homeViewModel;

    /**
     * Many neighbouring parameters share a type (ImageView, TextView, LinearLayoutCompat), so a
     * swapped argument in a subclass still compiles but binds the wrong view; keep the order
     * exact.
     */
    public HomeFragmentBinding3(DataBindingComponent bindingComponent, View root, ImageView backgroundImage,
            ConstraintLayout contentLayout, LinearLayoutCompat scaledLayout, ImageView arrowIcon,
            ProfileHeaderBinding profileHeader, ImageView statusIcon, ConstraintLayout rootLayout, ImageView flagView,
            View backgroundView, ImageView statusView1, LinearLayoutCompat contentContainer,
            LinearLayoutCompat locationRow, SummaryCardsBinding summaryCards, LinearLayoutCompat loadingLayout,
            ConstraintLayout containerLayout, MaterialCardView primaryCard, View secondaryCard,
            LottieAnimationView connectingAnimation, LinearLayoutCompat innerContainer, RelativeLayout statusOverlay,
            TextView statusText, TextView ipText, TextView locationNameView, TextView timeText, TextView titleText,
            TextView subtitleText, Chronometer chronometer, ImageView statusView2, RelativeLayout overlayView,
            LottieAnimationView connectedAnimation) {
        // The 0 tells ViewDataBinding that there are no observable local fields to track, so it
        // sets up no listeners for them.
        super(bindingComponent, root, 0);
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.scaledLayout = scaledLayout;
        this.buttonLayout = scaledLayout;
        this.optionalView = scaledLayout;
        this.arrowIcon = arrowIcon;
        this.profileHeader = profileHeader;
        this.headerBinding = profileHeader;
        this.header = profileHeader;
        this.statusIcon = statusIcon;
        this.logoImage = statusIcon;
        this.rootLayout = rootLayout;
        this.flagView = flagView;
        this.flagIcon = flagView;
        this.backgroundView = backgroundView;
        this.connectBackground = backgroundView;
        this.statusView1 = statusView1;
        this.secondaryView = statusView1;
        this.contentContainer = contentContainer;
        this.locationRow = locationRow;
        this.summaryCards = summaryCards;
        this.loadingLayout = loadingLayout;
        // progressBar is a LinearLayoutCompat, not a ProgressBar: it is the loadingLayout
        // container under another name, so ProgressBar methods are not available through it.
        this.progressBar = loadingLayout;
        this.containerLayout = containerLayout;
        this.headerView = containerLayout;
        this.primaryCard = primaryCard;
        this.cardView = primaryCard;
        this.focusView = primaryCard;
        this.focusTarget = primaryCard;
        this.secondaryCard = secondaryCard;
        this.clickView = secondaryCard;
        this.connectingAnimation = connectingAnimation;
        this.topAnimation = connectingAnimation;
        this.innerContainer = innerContainer;
        this.emptyView = innerContainer;
        this.statusOverlay = statusOverlay;
        this.statusText = statusText;
        this.connectedText = statusText;
        this.ipText = ipText;
        this.locationNameView = locationNameView;
        this.locationText = locationNameView;
        this.locationName = locationNameView;
        this.timeText = timeText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.chronometer = chronometer;
        this.statusView2 = statusView2;
        this.tertiaryView = statusView2;
        this.overlayView = overlayView;
        this.connectedAnimation = connectedAnimation;
        this.bottomAnimation = connectedAnimation;
    }

    /**
     * Each layout subclass decides how the model reaches its views; callers use this base method,
     * so the same code serves every variant.
     */
    public abstract void setViewModel(HomeViewModel viewModel);

    public static HomeFragmentBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The resource system picks the fragment_home variant for the device's configuration, and
        // the caller receives it through this base type whichever variant it is.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
