// Stand-in for the GTNH mixin loader: marks the class of late mixins the loader finds.
package com.gtnewhorizon.gtnhmixins;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LateMixin {
}
