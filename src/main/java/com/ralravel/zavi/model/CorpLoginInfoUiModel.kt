/*
 * Holds corporate login data for the UI: the enabled login methods, the organisation's name and
 * avatar, and a target domain. Each type implements Parcelable by hand. The outer writeToParcel
 * writes a count, then each nested setting and the CorpInfo directly, with no class names, and
 * then the domain. The matching CREATOR reads in that exact order, calling the nested CREATORs
 * directly. Changing the order or type of any write without matching the read corrupts every later
 * field.
 */
package com.ralravel.zavi.model

import android.os.Parcel
import android.os.Parcelable

data class CorpLoginInfoUiModel(
    val loginSetting: List<CorpLoginSetting>,
    val corpInfo: CorpInfo,
    val targetDomain: String
) : Parcelable {
    data class CorpLoginSetting(
        val type: CorpLoginType,
        val enable: Boolean
    ) : Parcelable {

        enum class CorpLoginType {
            PASSWORD, LDAP;

            companion object {
                /**
                 * Matching is exact and case-sensitive, and any other string falls back to
                 * PASSWORD; for example "ldap" gives LDAP, but "LDAP" or "sso" give PASSWORD.
                 */
                fun from(value: String): CorpLoginType {
                    return when(value) {
                        "password" -> PASSWORD
                        "ldap" -> LDAP
                        else -> PASSWORD
                    }
                }
            }
        }

        /**
         * Reads the enum constant name and then an int flag, in the order writeToParcel writes
         * them; valueOf throws if the name matches no constant.
         */
        companion object CREATOR : Parcelable.Creator<CorpLoginSetting> {
            override fun createFromParcel(parcel: Parcel): CorpLoginSetting {
                return CorpLoginSetting(
                    CorpLoginType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CorpLoginSetting?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * enable is stored as 1 or 0 and read back as "not zero".
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeInt(if (enable) 1 else 0)
        }
    }

    data class CorpInfo(
        val name: String,
        val avatar: String
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<CorpInfo> {
            /**
             * Reads name then avatar; a null string in the parcel throws at the !! assertion.
             */
            override fun createFromParcel(parcel: Parcel): CorpInfo {
                return CorpInfo(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CorpInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(avatar)
        }
    }

    companion object CREATOR : Parcelable.Creator<CorpLoginInfoUiModel> {
        override fun createFromParcel(parcel: Parcel): CorpLoginInfoUiModel {
            // The count written first sizes the list; a negative count makes the ArrayList
            // constructor throw.
            val size = parcel.readInt()
            val loginSetting = ArrayList<CorpLoginSetting>(size)
            // Counts down from size, so exactly size settings are read and a count of 0 yields an
            // empty list.
            var index = size
            while (index != 0) {
                loginSetting.add(CorpLoginSetting.CREATOR.createFromParcel(parcel))
                index--
            }
            return CorpLoginInfoUiModel(
                loginSetting, CorpInfo.CREATOR.createFromParcel(parcel), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CorpLoginInfoUiModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested objects are written with their own writeToParcel rather than writeParcelable, so
     * createFromParcel must call their CREATORs directly and in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(loginSetting.size)
        loginSetting.forEach { it.writeToParcel(parcel, 0) }
        corpInfo.writeToParcel(parcel, 0)
        parcel.writeString(targetDomain)
    }
}
