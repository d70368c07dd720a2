/*
 * Shows a title, a value text and up and down buttons, and reports each step to a
 * ValueChangeListener instead of changing the value itself. Each button's RepeatingPressListener
 * gets two actions. The start action fires one step at once and then subscribes to a 100 ms Rx
 * interval that keeps stepping, and the stop action disposes that subscription.
 * incrementDisposable and decrementDisposable hold the running timers and are shared by these
 * actions and by setComponentItem, which stops a direction's timer when that direction is
 * disabled. A listener must be set before any button is used, because the actions call it without
 * a null check.
 */
package au.com.valnetor.local.presentation.utils.widgets.incrementalComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.presentation.utils.RepeatingPressListener;
import au.com.valnetor.local.presentation.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

public final class IncrementalStepComponent extends LinearLayout {
    /**
     * Only the repeating ticks check this flag; the first step fired by a start action does not.
     */
    private boolean componentIsEnabled = true;
    public ValueChangeListener listener;
    private Disposable incrementDisposable;
    private Disposable decrementDisposable;

    public static final class Companion {
        private Companion() {}
    }
    public static final IncrementalStepComponent.Companion companion = new IncrementalStepComponent.Companion();

    public IncrementalStepComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both timers start as already-disposed Disposables, so the stop actions and
        // setComponentItem can dispose them before any press has happened.
        Disposable initialIncrement = Disposables.disposed();
        incrementDisposable = initialIncrement;
        Disposable initialDecrement = Disposables.disposed();
        decrementDisposable = initialDecrement;

        // The layout is inflated without a parent and then added as a child, so the inflated
        // root's own layout attributes are not applied.
        addView(LayoutInflater.from(context).inflate(R.layout.view_incremental_button_component, null));

        ImageButton incrementadoButton = this.findViewById(R.id.incremental_button_component_up_button);
        incrementadoButton.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_incremental_component_button_up));
        ImageButton decrementadoButton = this.findViewById(R.id.incremental_button_component_down_button);
        decrementadoButton.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_incremental_component_button_down));

        // Steps once on press, then keeps stepping every 100 ms until released.
        class IncrementAction extends Lambda implements Function0 {
            IncrementAction() {
                super(0);
            }

            /**
             * Each tick sends one more step while the component is enabled.
             */
            private final void onIncrementTick(Long ticks) {
                Timber.v("Incrementing...", new Object[0]);
                if (componentIsEnabled)
                    getListener().onIncrement();
            }

            @Override
            public Object invoke() {
                startIncrement();
                return Unit.INSTANCE;
            }

            /**
             * Sends the first step at once, then starts the interval, whose first tick comes 100
             * ms later. If the stop action runs 350 ms after this, the listener gets 1 + 3 = 4
             * steps.
             */
            public final void startIncrement() {
                getListener().onIncrement();
                Observable<Long> timer = Observable.interval(100, TimeUnit.MILLISECONDS);
                Observable observable = RxSchedulersKt.subscribeThenObserve(timer, false, 1, null);
                Disposable disposable = observable.subscribe((Consumer<Long>) tick -> onIncrementTick(tick));
                // Overwrites the stored subscription, so the stop action disposes only the most
                // recent timer.
                incrementDisposable = disposable;
            }
        }
        class StopIncrementAction extends Lambda implements Function0 {
            StopIncrementAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                stopIncrement();
                return Unit.INSTANCE;
            }

            public final void stopIncrement() {
                Timber.v("Stop incrementing!", new Object[0]);
                // Disposing an already-disposed subscription has no effect, so stopping twice or
                // before any press does nothing more.
                incrementDisposable.dispose();
            }
        }

        // The start and stop actions are linked only through incrementDisposable.
        incrementadoButton.setOnTouchListener((OnTouchListener) (new RepeatingPressListener((Function0) (new IncrementAction()), (Function0) (new StopIncrementAction()))));

        class DecrementAction extends Lambda implements Function0 {
            DecrementAction() {
                super(0);
            }

            private final void onDecrementTick(Long ticks) {
                Timber.v("Decrementing...", new Object[0]);
                if (componentIsEnabled)
                    getListener().onDecrement();
            }

            @Override
            public Object invoke() {
                startDecrement();
                return Unit.INSTANCE;
            }

            /**
             * Same pattern as startIncrement: one immediate step, then one more per 100 ms tick.
             */
            public final void startDecrement() {
                getListener().onDecrement();
                Observable<Long> timer = Observable.interval(100, TimeUnit.MILLISECONDS);
                Observable<Long> interval = RxSchedulersKt.subscribeThenObserve(timer, false, 1, null);
                Disposable disposable = interval.subscribe((Consumer<Long>) (ticks) -> onDecrementTick(ticks));
                decrementDisposable = disposable;
            }
        }
        class StopDecrementAction extends Lambda implements Function0 {
            StopDecrementAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                stopDecrement();
                return Unit.INSTANCE;
            }

            public final void stopDecrement() {
                Timber.v("Stop decrementing!", new Object[0]);
                // Like stopIncrement, repeated calls have no further effect.
                decrementDisposable.dispose();
            }
        }
        decrementadoButton.setOnTouchListener((OnTouchListener) (new RepeatingPressListener((Function0) (new DecrementAction()), (Function0) (new StopDecrementAction()))));
        ImageButton down = (ImageButton) this.findViewById(R.id.incremental_button_component_down_button);
        ViewUtils.prepareView((View) down, 0, 1, null);
        down = (ImageButton) this.findViewById(R.id.incremental_button_component_up_button);
        ViewUtils.prepareView((View) down, 0, 1, null);
    }

    /**
     * Returns the listener as last set; it is null until setListener or
     * setComponentValueChangeListener is called.
     */
    public final ValueChangeListener getListener() {
        return this.listener;
    }

    /**
     * Refreshes the title and value text from the control data and enables each button by its
     * flag. A disabled direction also has its timer disposed first, so a held button stops
     * stepping as soon as its direction is disabled, even while the touch continues.
     */
    public final void setComponentItem(IncrementalControl componentData) {
        TextView view = findViewById(R.id.incremental_component_title_text);
        view.setText(getContext().getString(componentData.getTitleId()));
        view = findViewById(R.id.incremental_component_central_text);
        view.setText(componentData.getValueText());
        if (!componentData.isIncrementEnabled()) {
            incrementDisposable.dispose();
        }

        if (!componentData.isDecrementEnabled()) {
            decrementDisposable.dispose();
        }

        ImageButton button = findViewById(R.id.incremental_button_component_up_button);
        button.setEnabled(componentData.isIncrementEnabled());
        button = findViewById(R.id.incremental_button_component_down_button);
        button.setEnabled(componentData.isDecrementEnabled());
    }

    /**
     * Same as setListener.
     */
    public final void setComponentValueChangeListener(ValueChangeListener changeListener) {
        this.setListener(changeListener);
    }

    public final void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }
}
