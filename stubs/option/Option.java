package option;

import function.Predicate;

/**
 * Stand-in for androidx.window's SpecificationComputer: a value under checks. getValue gives it
 * (or what a failed check leaves), filter applies one more check.
 */
public abstract class Option {
    public abstract Object getValue();

    public abstract Option filter(String message, Predicate condition);
}
