/*
 * Fills fields marked with the ViewId annotation with views looked up by the annotation's id in an
 * Activity, a Dialog or a View. All three public inject overloads call one reflective loop. Any
 * exception from that loop, including checked reflection errors, is rethrown wrapped in a
 * RuntimeException.
 */
package com.vallenix.android.common.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ReflectUtils;

/**
 * view注入器
 * 注入有ViewId注解的field
 */
public class Injector {

    public static void inject(Object thisObj, Activity activity) {
        try {
            injectView(thisObj, activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void inject(Object thisObj, Dialog dialog) {
        try {
            injectView(thisObj, dialog);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void inject(Object thisObj, View view) {
        try {
            injectView(thisObj, view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void injectView(Object thisObj, Object context) throws Exception {
        // Each field returned by ReflectUtils is checked; fields without ViewId are skipped, so
        // unannotated fields are never written.
        List<Field> fields = ReflectUtils.getAllDeclaredFields(thisObj.getClass());
        for(Field field : fields){
            ViewId ann = field.getAnnotation(ViewId.class);
            if (ann != null) {
                int id = ann.value();
                View view = null;
                // The context is tested against the three accepted types; for any other type the
                // view stays null and the field is left alone.
                if(context instanceof Activity) {
                    view = ((Activity) context).findViewById(id);
                } else if(context instanceof View) {
                    view = ((View) context).findViewById(id);
                } else if(context instanceof Dialog) {
                    view = ((Dialog) context).findViewById(id);
                }
                // A failed lookup leaves the field's current value, which may still be null.
                // setAccessible lets private fields be written.
                if(view != null) {
                    field.setAccessible(true);
                    field.set(thisObj, view);
                }
            }
        }
    }
}
