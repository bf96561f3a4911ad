/*
 * Declares one check of whether two BaseConfig values are equivalent, with both arguments
 * annotated as non-null.
 */
package app.core.shared.data.cache.model.types;

import org.jetbrains.annotations.NotNull;

public interface RequestComparator {

    boolean isEquivalent( @NotNull BaseConfig baseConfig,
                          @NotNull BaseConfig BaseConfig2);
}
