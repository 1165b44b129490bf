/*
 * Holds one delivery address of five strings and implements Parcelable by hand. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in that same
 * order, with CREATOR calling that constructor when the system rebuilds the object.
 */
package com.briviza.cclivetreasure.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address. Parcelable because the address list hands the chosen one back to the order
 * screens as an Intent extra (getParcelableExtra("address")).
 */
public class AddressEntity implements Parcelable {
    private String address_id;
    private String name;
    private String phone;
    private String address;
    private String is_default;

    public AddressEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field in only one of the
     * two shifts every later field, e.g. dropping name from the writer would read phone into name.
     */
    protected AddressEntity(Parcel in) {
        address_id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        is_default = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR when unparcelling, so renaming it
     * breaks reading the extra.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(is_default);
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
