/*
 * Lists the UGC types offered by the bottom menu and maps a menu view id to one of them.
 */
package com.alvoria.meike.news.widget;

import com.alvoria.meike.R;

/** Represents all UGC types in the bottom menu. */
public enum UgcType {
    PHOTO, LBS, WORD, TV, DINNER, MORE,RECORDER;

    static UgcType fromMenuId(int menuId) {
        switch (menuId) {
            case R.id.menu_ugc_photo:
                return PHOTO;
            case R.id.menu_ugc_lbs:
                return LBS;
            case R.id.menu_ugc_word:
                return WORD;
            case R.id.menu_ugc_tv:
                return TV;
            case R.id.menu_ugc_more:
                return MORE;
            case R.id.menu_ugc_recorder:
                return RECORDER;
        }
        // Any id without a case returns null. DINNER has no case, so this method never returns it.
        return null;
    }
}
