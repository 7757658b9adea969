/*
 * Persists screen metrics, several UI choices and first-run flags in the private "INFOR_DEVICE"
 * preferences store. One editor, created in the constructor, serves every setter, and each setter
 * commits at once, so the value is written before it returns. Getters read the store directly and
 * supply their own defaults, which resetDefaults writes explicitly for the radio, switch and
 * image-type settings.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.freebarcodegenerator.R;

public class DevicePrefs {

    private SharedPreferences prefs;
    /**
     * Kept for the object's lifetime instead of being created per write; every method that puts
     * also commits, so no change is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public DevicePrefs(Context context) {
        prefs = context.getSharedPreferences("INFOR_DEVICE", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void resetDefaults(){
        editor.putInt("CHOOISE_RADIO", R.id.radio_2);
        editor.putBoolean("SHOW_HIDE_SWITCH", true);
        editor.putBoolean("SWITCH_IMAGE_TYPE", true);
        editor.putInt("SELECT_IMAGE_TYPE", R.id.img_original);
        // commit writes synchronously; its boolean success result is ignored here and in every
        // other setter.
        editor.commit();
    }

    /**
     * Example: a 1080 by 1920 screen stores a ratio of 1.7777778. The division is done in float,
     * so a width of zero gives infinity (or NaN when height is also zero) instead of throwing.
     */
    public void saveDeviceInfo(int width, int height, int navigationBarHeight, int densityDevice) {
        editor.putInt("WIDTH_DEVICE", width);
        editor.putInt("HEIGHT_DEVICE", height);
        editor.putInt("HEIGHT_NAVIGATION_BAR", navigationBarHeight);
        editor.putInt("DENSITY_DEVICE", densityDevice);
        // Screen aspect ratio as height divided by width
        editor.putFloat("SAVE_RATIO_SCREEN_SIZE", (float) height / width);
        editor.commit();
    }

    public void setDontShowExcelCsvDialog(boolean choice) {
        editor.putBoolean("SAVE_DONT_SHOW_DIALOG_PROLEM_EXCEL_CSV", choice);
        editor.commit();
    }

    public boolean getDontShowExcelCsvDialog() {
        return prefs.getBoolean("SAVE_DONT_SHOW_DIALOG_PROLEM_EXCEL_CSV", false);
    }

    public void setRadioChoice(int choice) {
        editor.putInt("CHOOISE_RADIO", choice);
        editor.commit();
    }

    public void setSelectImageType(int id){
        editor.putInt("SELECT_IMAGE_TYPE", id);
        editor.commit();
    }

    public void setShowHideSwitch(boolean value){
        editor.putBoolean("SHOW_HIDE_SWITCH", value);
        editor.commit();
    }

    public void setSwitchImageType(boolean value){
        editor.putBoolean("SWITCH_IMAGE_TYPE", value);
        editor.commit();
    }

    public boolean getShowHideSwitch() {
        return prefs.getBoolean("SHOW_HIDE_SWITCH", true);
    }
    public boolean getSwitchImageType() {
        return prefs.getBoolean("SWITCH_IMAGE_TYPE", true);
    }
    /**
     * Here and in the navigation bar, width, height and ratio getters, -1 is returned while
     * saveDeviceInfo has not stored that key.
     */
    public int getDensityDevice() {
        return prefs.getInt("DENSITY_DEVICE", -1);
    }
    public int getHeightNavigationBar() {
        return prefs.getInt("HEIGHT_NAVIGATION_BAR", -1);
    }
    public int getRadioChoice() {
        return prefs.getInt("CHOOISE_RADIO", R.id.radio_2);
    }
    public int getSelectImageType() {
        return prefs.getInt("SELECT_IMAGE_TYPE", R.id.img_original);
    }
    public float getSaveRatioScreenSize() {
        return prefs.getFloat("SAVE_RATIO_SCREEN_SIZE", -1);
    }
    public int getHeightDevice() {
        return prefs.getInt("HEIGHT_DEVICE", -1);
    }
    public int getWidthDevice() {
        return prefs.getInt("WIDTH_DEVICE", -1);
    }
    /**
     * Both first-run flags read as true until their setter stores a value.
     */
    public boolean isFirstCameraLaunch(){
        return prefs.getBoolean("IS_FIRST_CAMERA_LUNCH", true);
    }
    public boolean isFirstSaveDeviceInfo(){
        return prefs.getBoolean("FIST_SAVE_INFOR_DEVICE", true);
    }

    public void setFirstCameraLaunch(boolean is) {
        editor.putBoolean("IS_FIRST_CAMERA_LUNCH", is);
        editor.commit();
    }
    public void setFirstSaveDeviceInfo(boolean is) {
        editor.putBoolean("FIST_SAVE_INFOR_DEVICE", is);
        editor.commit();
    }
}
