package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: host a fragment, wait for background work and HTTP answers, read and click list rows. */
public final class Ui {

    /** The fragment shown in a plain BaseActivity, as a home screen shows its tab. */
    public static BaseActivity host(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Five rounds, about 250 ms of looper time, so work the fragment posts on start can run
        // before the test reads it.
        settle(() -> false, 5);
        return activity;
    }

    /** The fragment added to a plain BaseActivity and removed again at once, before its requests answer. */
    public static void hostAndRemove(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both commits run back to back with no looper idling between them, so the fragment is
        // gone before any HTTP answer can be delivered.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /** Lets the looper and its clock run, with short real waits for HTTP answers, until the condition holds. */
    public static boolean settle(BooleanSupplier done, int rounds) {
        // Each round advances the looper clock 50 ms and waits 20 ms of real time. It returns
        // whether the condition held and never throws.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return done.getAsBoolean();
    }

    /**
     * Runs only tasks that are already due, without moving the clock, for up to 200 rounds of 25
     * ms (about 5 s). It throws AssertionError if the condition still fails.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // One last idle, so work posted by the final HTTP answer runs before the last check.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static RecyclerView laidOut(RecyclerView rv) {
        // A fixed 1080 x 4000 px layout. Without a layout, the RecyclerView binds no rows and has
        // no view holders to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    public static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if the position was not bound within the 4000 px height.
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(RecyclerView rv) {
        // No adapter counts as zero rows, so await can poll before the screen has set one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    public static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView find(View v, String text) {
        // A view that is invisible or gone is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static android.app.Activity activityOf(View v) {
        // Assumes the view's context is the activity itself. A wrapped context makes this cast
        // throw ClassCastException.
        return (android.app.Activity) v.getContext();
    }

    /** Every visible text under the view, depth first. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Lays out the list first, so its rows exist as children before the loop walks them.
        if (v instanceof RecyclerView) laidOut((RecyclerView) v);
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
