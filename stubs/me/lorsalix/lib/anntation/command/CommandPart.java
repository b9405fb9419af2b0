// Replacement of the maker's library me.lorsalix.lib, written from its callers: marks a sub-command's method.
package me.lorsalix.lib.anntation.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandPart {
    String describe() default "";

    String[] args() default {};

    /** Only an operator may run it. */
    boolean needAdmin() default false;

    /** The console may run it too. */
    boolean canConsole() default false;
}
