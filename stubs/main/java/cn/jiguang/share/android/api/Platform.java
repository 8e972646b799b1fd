// Stand-in for the JShare Android SDK's cn.jiguang.share.android.api.Platform (not served): a share platform by name.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
