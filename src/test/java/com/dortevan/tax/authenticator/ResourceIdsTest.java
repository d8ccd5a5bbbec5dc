/*
 * Reads every public static int field of BoolResources, ColorResources, DimenResources and
 * DrawableResources by reflection, and checks that each value names a resource of the matching
 * type whose entry name equals the field's name.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** The ids the code writes as numbers still name their resources (res/values/public.xml). */
    @Test
    public void numericIdsNameTheirResources() throws IllegalAccessException {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The classes and types arrays are parallel: index i pairs a class with its resource type,
        // so a new class needs its type at the same index.
        Class<?>[] classes = {BoolResources.class, ColorResources.class, DimenResources.class, DrawableResources.class};
        String[] types = {"bool", "color", "dimen", "drawable"};
        for (int i = 0; i < classes.length; i++) {
            for (Field field : classes[i].getFields()) {
                // getInt(null) reads a static field; an instance field would throw.
                int id = field.getInt(null);
                // Comparing "type/name" strings puts both the expected and the actual resource in
                // a failure message.
                assertEquals(types[i] + "/" + field.getName(),
                        resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
            }
        }
    }
}
