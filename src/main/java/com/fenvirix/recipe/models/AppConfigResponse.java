/*
 * Maps the app config JSON with Gson. The "results" array becomes a list of AppUpdateInfo entries,
 * each holding an app version, an update type and a last hard update number, which are read back
 * through getters.
 */
package com.fenvirix.recipe.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigResponse {

    @SerializedName("results")
    @Expose
    private List<AppUpdateInfo> results = null;

    public List<AppUpdateInfo> getResults() {
        return results;
    }

    public class AppUpdateInfo{
        @SerializedName("app_version")
        @Expose
        private Integer appVersion;
        @SerializedName("update_type")
        @Expose
        private String updateType;
        @SerializedName("last_hard_update")
        @Expose
        private Integer lastHardUpdate;

        public Integer getAppVersion() {
            return appVersion;
        }

        public String getUpdateType() {
            return updateType;
        }

        public Integer getLastHardUpdate() {
            return lastHardUpdate;
        }
    }
}
