// Stand-in for RushORM (co.uk.rushorm): objects kept in the app's own SQLite database.
package co.uk.rushorm.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RushORM's RushInitializeConfig: the context whose "rush.db" holds the data and
 * the classes whose tables are created at start-up.
 */
public class RushInitializeConfig {

    private final Context context;
    private final List<Class<? extends Rush>> classes;

    protected RushInitializeConfig(Context context, List<Class<? extends Rush>> classes) {
        this.context = context;
        this.classes = classes != null ? new ArrayList<Class<? extends Rush>>(classes)
                : new ArrayList<Class<? extends Rush>>();
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends Rush>> getClasses() {
        return classes;
    }
}
