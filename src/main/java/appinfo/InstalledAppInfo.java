/*
 * Holds the details of one installed app for the app-link picker: name, version, install date,
 * package name and icon.
 */
package appinfo;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the app-link picker lists it.
 */
public class InstalledAppInfo {
    private final String name;
    private final String version;
    private final String installedDate;
    private final String packageName;
    /**
     * Every field is set once in the constructor, so an entry never changes after it is built.
     */
    private final Drawable icon;

    public InstalledAppInfo(String name, String version, String installedDate, String packageName, Drawable icon) {
        this.name = name;
        this.version = version;
        this.installedDate = installedDate;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getInstalledDate() {
        return installedDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
