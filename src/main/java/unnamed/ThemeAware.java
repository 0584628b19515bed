/*
 * Lets a component report whether theming applies and re-apply its theme.
 */
package unnamed;

/**
 * 支持夜间主题的组件
 */
public interface ThemeAware {

    boolean isThemeEnable();

    void applyTheme();
}
