// Replacement of the xUtils library's @ViewInject annotation, written for this app.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The view id that {@link org.xutils.ViewInjector} puts into the annotated field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * xUtils's annotation also has parentId, for finding the view inside another view; it is
     * absent here.
     */
    int value();
}
