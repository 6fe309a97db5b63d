package app.startup;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for androidx.startup's Initializer: a component that ComponentRegistry creates through
 * its public no-arg constructor once the classes listed by dependencies() exist.
 */
public interface Component {
    Object create(Context context);

    List dependencies();
}
