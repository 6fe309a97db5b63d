package option;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for androidx.window's SpecificationComputer: a value under checks. getValue gives it
 * (or what a failed check leaves), filter applies one more check.
 */
public abstract class Option {
    public abstract Object getValue();

    public abstract Option filter(String message, Function1 condition);
}
