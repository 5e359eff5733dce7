/*
 * Robolectric tests check that the generated R constants resolve to real packaged resources. One
 * test compares every nested R class's field names with Resources.getResourceName and a fixed
 * total; the others take one resource kind's ids through the ids helper and load each through the
 * matching Android API. Each iteration builds its own parent or theme, so no state carries between
 * ids.
 */
package com.rentatix.skinned.printergize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of R constant, passed to Android as the app passes it, gives back its packaged resource. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Reads every public field of the given nested R class with a null receiver, so each field
     * must be static; list order follows reflection order.
     */
    private static List<Integer> ids(Class<?> type) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (Field field : type.getFields()) {
            ids.add(field.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyConstantNamesItsOwnResource() throws IllegalAccessException {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The expected name has the form package:type/entry, so the string constant
                // rentatix_app_name must resolve to package:string/rentatix_app_name.
                assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Fixed total of fields across all nested R classes; adding or removing any resource
        // changes it and fails this check.
        assertEquals(747, count);
    }

    @Test
    public void stringsGiveText() throws IllegalAccessException {
        for (int id : ids(R.string.class)) {
            assertFalse(context.getString(id).isEmpty());
        }
        assertEquals("Printergize", context.getString(R.string.rentatix_app_name));
    }

    @Test
    public void colorsGiveColours() throws IllegalAccessException {
        TypedValue value = new TypedValue();
        for (int id : ids(R.color.class)) {
            // Passing true follows references, so a colour that aliases another colour still
            // resolves to a colour-int type.
            resources.getValue(id, value, true);
            assertTrue(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT);
            // For a colour-int type, data holds the ARGB value, which must match what getColor
            // returns.
            assertEquals(value.data, context.getColor(id));
        }
    }

    @Test
    public void drawablesLoad() throws IllegalAccessException {
        for (int id : ids(R.drawable.class)) {
            assertNotNull(context.getDrawable(id));
        }
    }

    @Test
    public void layoutsInflateIntoParent() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int id : ids(R.layout.class)) {
            // A fresh parent per layout makes the child count start at zero, and attaching to it
            // should add exactly one root view.
            FrameLayout parent = new FrameLayout(context);
            inflater.inflate(id, parent, true);
            assertEquals(1, parent.getChildCount());
        }
    }

    @Test
    public void rawFilesOpenAndRead() throws Exception {
        for (int id : ids(R.raw.class)) {
            try (InputStream in = resources.openRawResource(id)) {
                // Reading to the end fails the test if the stream opens but cannot be read;
                // try-with-resources closes it.
                assertNotNull(in.readAllBytes());
            }
        }
    }

    @Test
    public void stylesApplyToTheme() throws IllegalAccessException {
        int[] attrs = {android.R.attr.background, android.R.attr.button, android.R.attr.textColor,
            android.R.attr.textSize, android.R.attr.windowBackground};
        for (int id : ids(R.style.class)) {
            // A new theme per style keeps attributes from earlier styles out; true lets this style
            // override existing values.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id, true);
            TypedArray applied = theme.obtainStyledAttributes(attrs);
            // getIndexCount counts only the requested attributes the theme defines; the failure
            // message is the style id in hex.
            assertTrue(Integer.toHexString(id), applied.getIndexCount() > 0);
            applied.recycle();
        }
    }
}
