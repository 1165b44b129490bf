package org.syvavan.aframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 @BindView 注解查找并绑定控件
 */
public class AnnotateUtil {

    public static void initBindView(Object currentClass) {
        View sourceView = null;
        if (currentClass instanceof Activity) {
            sourceView = ((Activity) currentClass).getWindow().getDecorView();
        }
        initBindView(currentClass, sourceView);
    }

    public static void initBindView(Object currentClass, View sourceView) {
        if (sourceView == null) {
            return;
        }
        Class<?> clazz = currentClass.getClass();
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = sourceView.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(currentClass, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("bind view " + field.getName() + " failed", e);
                }
                if (bindView.click() && view != null && currentClass instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) currentClass);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
