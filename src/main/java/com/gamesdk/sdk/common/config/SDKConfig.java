/*
 * Reads string settings from assets/game_config.json, which is parsed once and cached, and saves
 * an extension string to private preferences. Both use the Application held by EagleSDK, so they
 * work only after it has been set.
 */
package com.gamesdk.sdk.common.config;

import android.content.Context;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.gamesdk.sdk.common.utils.LogUtil;

import org.json.JSONObject;

import okio.Okio;

/**
 * 游戏配置：assets/game_config.json
 */
public class SDKConfig {

    private static JSONObject gameConfig;

    public static String getGameConfig(String key) {
        if (gameConfig == null) {
            try {
                Context context = EagleSDK.getInstance().getApplication();
                gameConfig = new JSONObject(Okio.buffer(Okio.source(context.getAssets().open("game_config.json"))).readUtf8());
            } catch (Exception e) {
                LogUtil.e("read game_config.json fail " + e.getMessage());
                // gameConfig stays null on failure, so the next call tries to read the file again.
                return "";
            }
        }
        // optString returns an empty string for a missing key, so callers see the same result for
        // an absent key as for a read failure.
        return gameConfig.optString(key);
    }

    public static String getBoxPackageName() {
        return getGameConfig("box_package_name");
    }

    public static String getBoxGameId() {
        return getGameConfig("box_game_id");
    }

    /**
     * 保存盒子跟游戏的扩展参数
     */
    public static void saveBoxCacheExt(String json) {
        EagleSDK.getInstance().getApplication().getSharedPreferences("sdk_config", Context.MODE_PRIVATE)
                .edit().putString("box_cache_ext", json).apply();
    }
}
