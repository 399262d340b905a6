/*
 * Application base that, on creation, copies resolved color resources into the static fields of
 * the Color class, so code can read them as plain ints.
 */
package com.telrevel.sapling.foundation.base;

import com.telrevel.sapling.foundation.R;
import com.telrevel.sapling.foundation.style.Color;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.util.StringResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

abstract public class SaplingBaseApplication extends FrameworkApplication {

    // Fills each static field of Color with the color resource of the same name.
    private void loadColors() {

        final Class<?> colorClass = Color.class;
        for ( Field field : colorClass.getDeclaredFields()) {

            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    // The R.color field is looked up by name. Any failure, such as no matching
                    // resource or a field that cannot be set, is swallowed and leaves that field
                    // unchanged.
                    final Field resField = R.color.class.getField(field.getName());

                    int color = resField.getInt(field.getName());
                    color = StringResolver.resolveColor(this, color);
                    field.setInt(colorClass, color);
                }catch(Throwable ignore) {}
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.loadColors();
    }

}
