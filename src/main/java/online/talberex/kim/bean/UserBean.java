/*
 * Carries one IM user's id, name, portrait URL and extra JSON. It implements Parcelable so it can
 * travel in an Intent: writeToParcel flattens the four strings, and CREATOR rebuilds the bean
 * through the Parcel constructor.
 */
package online.talberex.kim.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IM user as the app sees it; passed to screens as the "imUser" intent extra.
 */
public class UserBean implements Parcelable {
    private String id;
    private String name;
    private String portraitUrl;
    //MessageExtraBean的json
    private String extra;

    public UserBean(String id, String name, String portraitUrl, String extra) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUrl;
        this.extra = extra;
    }

    /**
     * The four fields are read in the same order writeToParcel writes them. Adding or reordering a
     * field on only one side would shift every later value into the wrong field.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        portraitUrl = in.readString();
        extra = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(portraitUrl);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field to unmarshal the bean. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
