/*
 * Holds one snapshot of parking radar readings as Android Parcelable data. Each position has a
 * signed byte level and an int distance, grouped into front, back and side rows. writeToParcel and
 * the private Parcel constructor share one fixed field order, and CREATOR rebuilds instances
 * through that constructor. Static helpers work on these snapshots: one tests whether any position
 * has a reading, one detects a change between two snapshots, and one copies readings from one
 * instance into another. Each helper covers a slightly different set of fields.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every level and distance field starts at -1 and mRadarWorkState starts at 0. A freshly built
 * instance therefore fails every greater-than-zero test in isHaveRadar and counts as having no
 * radar.
 */
public class RadarState implements Parcelable {
    /**
     * Interface fields are implicitly public, static and final. These six codes run from 1 to 6
     * with no zero, so a zero byte matches none of them.
     */
    public interface RadarType {
        public static final byte RadarType_Front    = 1;
        public static final byte RadarType_Rear     = 2;
        public static final byte RadarType_All      = 3;
        public static final byte RadarType_Left     = 4;
        public static final byte RadarType_Right    = 5;
        public static final byte RadarType_LeftRight_All    = 6;
    }
    
    /**
     * These are three distinct byte codes, 1 to 3. As with RadarType, a zero byte matches none of
     * them.
     */
    public interface RadarStatus {
        public static final byte BACKCAR_STATUS         = 1;
        public static final byte OPEN_RUNCAR_STATUS     = 2;
        public static final byte CLOSE_RUNCAR_STATUS    = 3;
    }

    // 前雷达
    public byte mFrontLeftLastDangerousLevel = -1;
    /**
     * In each row, the two Last slots at its ends are parcelled and compared by
     * isRadarStatusNotEquals. They are not copied by copyRadar, not checked by isHaveRadar and not
     * printed by toString.
     */
    public byte mFrontLeftDangerousLevel = -1;
    public byte mFrontLeftCenterDangerousLevel = -1;
    public byte mFrontRightCenterDangerousLevel = -1;
    public byte mFrontRightDangerousLevel = -1;
    public byte mFrontRightLastDangerousLevel = -1;

    // 后覆盖雷达
    public byte mBackLeftLastDangerousLevel = -1;
    /**
     * The back row uses the same six-slot layout as the front row, and its two Last slots follow
     * the same rules as the front ones.
     */
    public byte mBackLeftDangerousLevel = -1;
    public byte mBackLeftCenterDangerousLevel = -1;
    public byte mBackRightCenterDangerousLevel = -1;
    public byte mBackRightDangerousLevel = -1;
    public byte mBackRightLastDangerousLevel = -1;

    // 后倒车雷达
    public int mBackLeftDistance = -1;
    /**
     * Distances are ints that default to -1. isHaveRadar treats only values above 0 as a reading,
     * so both 0 and -1 count as no reading there.
     */
    public int mBackLeftCenterDistance = -1;
    public int mBackRightCenterDistance = -1;
    public int mBackRightDistance = -1;

    // 前雷达
    public int mFrontLeftDistance = -1;
    public int mFrontLeftCenterDistance = -1;
    public int mFrontRightCenterDistance = -1;
    public int mFrontRightDistance = -1;

    /**
     * This field is parcelled, compared and copied. isHaveRadar does not check it and toString
     * does not print it.
     */
    public int mRadarDistance = -1;
    /**
     * Unlike the other fields, this one defaults to 0. It is parcelled straight after the back
     * levels rather than in declaration order. Neither isRadarStatusNotEquals nor copyRadar
     * touches it, so a change to this field alone is never reported as a difference.
     */
    public byte mRadarWorkState;

    //倒车线雷达
    public byte mRightSideUpDangerousLevel           = -1;
    /**
     * There are eight side levels, right side first and then left. Each side runs up, center up,
     * center down, down, and the parcel, comparison and copy all keep this order.
     */
    public byte mRightSideCenterUpDangerousLevel     = -1;
    public byte mRightSideCenterDownDangerousLevel   = -1;
    public byte mRightSideDownDangerousLevel         = -1;
    public byte mLeftSideUpDangerousLevel            = -1;
    public byte mLeftSideCenterUpDangerousLevel      = -1;
    public byte mLeftSideCenterDownDangerousLevel    = -1;
    public byte mLeftSideDownDangerousLevel          = -1;

    /**
     * isHaveRadar checks each side distance in a pair with the side level at the same position.
     */
    public int mRightSideUpDistance                  = -1;
    public int mRightSideCenterUpDistance            = -1;
    public int mRightSideCenterDownDistance          = -1;
    public int mRightSideDownDistance                = -1;
    public int mLeftSideUpDistance                   = -1;
    public int mLeftSideCenterUpDistance             = -1;
    public int mLeftSideCenterDownDistance           = -1;
    public int mLeftSideDownDistance                 = -1;

    /**
     * Every field keeps its declared default, which isHaveRadar reads as no radar.
     */
    public RadarState() {}
    
    /**
     * Fields are read in exactly the order writeToParcel writes them: front levels, back levels,
     * work state, back distances, front distances, mRadarDistance, side levels, then side
     * distances. Any change on one side must be mirrored on the other. Otherwise every later field
     * is read from the wrong offset, because bytes and ints take different sizes in the parcel.
     */
    private RadarState(Parcel parcel) {
        // 前雷达
        this.mFrontLeftLastDangerousLevel = parcel.readByte();
        this.mFrontLeftDangerousLevel = parcel.readByte();
        this.mFrontLeftCenterDangerousLevel = parcel.readByte();
        this.mFrontRightCenterDangerousLevel = parcel.readByte();
        this.mFrontRightDangerousLevel = parcel.readByte();
        this.mFrontRightLastDangerousLevel = parcel.readByte();

        // 后覆盖雷达
        this.mBackLeftLastDangerousLevel = parcel.readByte();
        this.mBackLeftDangerousLevel = parcel.readByte();
        this.mBackLeftCenterDangerousLevel = parcel.readByte();
        this.mBackRightCenterDangerousLevel = parcel.readByte();
        this.mBackRightDangerousLevel = parcel.readByte();
        this.mBackRightLastDangerousLevel = parcel.readByte();

        // The work state byte sits between the level bytes and the distance ints here. This
        // matches writeToParcel, not the order in which the fields are declared.
        this.mRadarWorkState = parcel.readByte();

        this.mBackLeftDistance = parcel.readInt();
        this.mBackLeftCenterDistance = parcel.readInt();
        this.mBackRightCenterDistance = parcel.readInt();
        this.mBackRightDistance = parcel.readInt();

        this.mFrontLeftDistance = parcel.readInt();
        this.mFrontLeftCenterDistance = parcel.readInt();
        this.mFrontRightCenterDistance = parcel.readInt();
        this.mFrontRightDistance = parcel.readInt();

        // mRadarDistance comes between the front distances and the side levels, which matches the
        // write at the same position.
        this.mRadarDistance = parcel.readInt();

        this.mRightSideUpDangerousLevel        = parcel.readByte();
        this.mRightSideCenterUpDangerousLevel  = parcel.readByte();
        this.mRightSideCenterDownDangerousLevel= parcel.readByte();
        this.mRightSideDownDangerousLevel      = parcel.readByte();
        this.mLeftSideUpDangerousLevel         = parcel.readByte();
        this.mLeftSideCenterUpDangerousLevel   = parcel.readByte();
        this.mLeftSideCenterDownDangerousLevel = parcel.readByte();
        this.mLeftSideDownDangerousLevel       = parcel.readByte();

        this.mRightSideUpDistance               = parcel.readInt();
        this.mRightSideCenterUpDistance         = parcel.readInt();
        this.mRightSideCenterDownDistance       = parcel.readInt();
        this.mRightSideDownDistance             = parcel.readInt();
        this.mLeftSideUpDistance                = parcel.readInt();
        this.mLeftSideCenterUpDistance          = parcel.readInt();
        this.mLeftSideCenterDownDistance        = parcel.readInt();
        this.mLeftSideDownDistance              = parcel.readInt();

    }
    
    /**
     * Returns true as soon as any listed level or distance is above zero. The four Last levels,
     * mRadarDistance and mRadarWorkState are not examined. For example, a default instance gives
     * false, and setting only mRightSideDownDistance to 40 gives true. Levels are signed bytes, so
     * a level stored as (byte) 200 reads back as -56 and does not count.
     */
    public static boolean isHaveRadar(RadarState radarSet) {
        // A null snapshot gives the same false as a snapshot with no readings, so a caller cannot
        // tell the two apart from the result.
        if (radarSet == null) {
            return false;
        }
        // 前雷达
        return radarSet.mFrontLeftDangerousLevel > 0 || radarSet.mFrontLeftCenterDangerousLevel > 0 ||
               radarSet.mFrontRightCenterDangerousLevel > 0 || radarSet.mFrontRightDangerousLevel > 0 ||

               // 后覆盖雷达
               radarSet.mBackLeftDangerousLevel > 0 || radarSet.mBackLeftCenterDangerousLevel > 0 ||
               radarSet.mBackRightCenterDangerousLevel > 0 || radarSet.mBackRightDangerousLevel > 0 ||

               // 前雷达
               radarSet.mFrontLeftDistance > 0 || radarSet.mFrontLeftCenterDistance > 0 ||
               radarSet.mFrontRightCenterDistance > 0 || radarSet.mFrontRightDistance > 0 ||

               // 后倒车雷达
               radarSet.mBackLeftDistance > 0 || radarSet.mBackLeftCenterDistance > 0 ||
               radarSet.mBackRightCenterDistance > 0 || radarSet.mBackRightDistance > 0 ||

               //倒车线雷达
               radarSet.mRightSideUpDangerousLevel > 0                  || radarSet.mRightSideUpDistance > 0 || 
               radarSet.mRightSideCenterUpDangerousLevel > 0            || radarSet.mRightSideCenterUpDistance > 0 || 
               radarSet.mRightSideCenterDownDangerousLevel > 0          || radarSet.mRightSideCenterDownDistance > 0 ||
               radarSet.mRightSideDownDangerousLevel > 0                || radarSet.mRightSideDownDistance > 0 ||
               radarSet.mLeftSideUpDangerousLevel> 0                    || radarSet.mLeftSideUpDistance > 0 || 
               radarSet.mLeftSideCenterUpDangerousLevel > 0             || radarSet.mLeftSideCenterUpDistance > 0 || 
               radarSet.mLeftSideCenterDownDangerousLevel > 0           || radarSet.mLeftSideCenterDownDistance > 0 ||
               radarSet.mLeftSideDownDangerousLevel > 0                 || radarSet.mLeftSideDownDistance > 0;


    }
    
    /**
     * Checks for inequality field by field. It covers every level including the four Last slots,
     * every distance, mRadarDistance and all side values, but not mRadarWorkState. The || chain
     * stops at the first field that differs.
     */
    public static boolean isRadarStatusNotEquals(RadarState radarInfo, RadarState radarInfo2) {
        // A null on either side returns false, the same answer as two equal snapshots, so a
        // missing snapshot is never reported as a change.
        if (radarInfo == null || radarInfo2 == null) {
            return false;
        }
        // 前雷达
        return radarInfo.mFrontLeftDangerousLevel != radarInfo2.mFrontLeftDangerousLevel ||
               radarInfo.mFrontLeftCenterDangerousLevel != radarInfo2.mFrontLeftCenterDangerousLevel ||
               radarInfo.mFrontLeftLastDangerousLevel != radarInfo2.mFrontLeftLastDangerousLevel ||
               radarInfo.mFrontRightCenterDangerousLevel != radarInfo2.mFrontRightCenterDangerousLevel ||
               radarInfo.mFrontRightDangerousLevel != radarInfo2.mFrontRightDangerousLevel ||
               radarInfo.mFrontRightLastDangerousLevel != radarInfo2.mFrontRightLastDangerousLevel ||

               // 后覆盖雷达
               radarInfo.mBackLeftDangerousLevel != radarInfo2.mBackLeftDangerousLevel ||
               radarInfo.mBackLeftCenterDangerousLevel != radarInfo2.mBackLeftCenterDangerousLevel ||
               radarInfo.mBackLeftLastDangerousLevel != radarInfo2.mBackLeftLastDangerousLevel ||
               radarInfo.mBackRightCenterDangerousLevel != radarInfo2.mBackRightCenterDangerousLevel ||
               radarInfo.mBackRightLastDangerousLevel != radarInfo2.mBackRightLastDangerousLevel ||
               radarInfo.mBackRightDangerousLevel != radarInfo2.mBackRightDangerousLevel ||

               // 前雷达
               radarInfo.mFrontLeftDistance != radarInfo2.mFrontLeftDistance ||
               radarInfo.mFrontLeftCenterDistance != radarInfo2.mFrontLeftCenterDistance ||
               radarInfo.mFrontRightCenterDistance != radarInfo2.mFrontRightCenterDistance ||
               radarInfo.mFrontRightDistance != radarInfo2.mFrontRightDistance ||

               // 后倒车雷达
               radarInfo.mBackLeftDistance != radarInfo2.mBackLeftDistance ||
               radarInfo.mBackLeftCenterDistance != radarInfo2.mBackLeftCenterDistance ||
               radarInfo.mBackRightCenterDistance != radarInfo2.mBackRightCenterDistance ||
               radarInfo.mBackRightDistance != radarInfo2.mBackRightDistance ||

               radarInfo.mRadarDistance != radarInfo2.mRadarDistance ||

               //倒车线雷达
               radarInfo.mRightSideUpDangerousLevel     != radarInfo2.mRightSideUpDangerousLevel ||
               radarInfo.mRightSideCenterUpDangerousLevel   != radarInfo2.mRightSideCenterUpDangerousLevel ||
               radarInfo.mRightSideCenterDownDangerousLevel != radarInfo2.mRightSideCenterDownDangerousLevel ||
               radarInfo.mRightSideDownDangerousLevel       != radarInfo2.mRightSideDownDangerousLevel ||
               radarInfo.mLeftSideUpDangerousLevel          != radarInfo2.mLeftSideUpDangerousLevel ||
               radarInfo.mLeftSideCenterUpDangerousLevel    != radarInfo2.mLeftSideCenterUpDangerousLevel ||
               radarInfo.mLeftSideCenterDownDangerousLevel  !=  radarInfo2.mLeftSideCenterDownDangerousLevel ||
               radarInfo.mLeftSideDownDangerousLevel        != radarInfo2.mLeftSideDownDangerousLevel ||

               radarInfo.mRightSideUpDistance                 != radarInfo2.mRightSideUpDistance                 ||
               radarInfo.mRightSideCenterUpDistance           != radarInfo2.mRightSideCenterUpDistance      ||
               radarInfo.mRightSideCenterDownDistance         != radarInfo2.mRightSideCenterDownDistance    ||
               radarInfo.mRightSideDownDistance               != radarInfo2.mRightSideDownDistance          ||
               radarInfo.mLeftSideUpDistance                  != radarInfo2.mLeftSideUpDistance                ||
               radarInfo.mLeftSideCenterUpDistance            != radarInfo2.mLeftSideCenterUpDistance           ||
               radarInfo.mLeftSideCenterDownDistance          != radarInfo2.mLeftSideCenterDownDistance          ||
               radarInfo.mLeftSideDownDistance                != radarInfo2.mLeftSideDownDistance;


    }

    /**
     * Copies values into the first argument from the second. The four Last levels and
     * mRadarWorkState are not copied. For example, if the source has mBackRightLastDangerousLevel
     * 2 and the target has -1, then after the copy isRadarStatusNotEquals(target, source) still
     * returns true.
     */
    public static void copyRadar(RadarState radarState, RadarState sourceRadarSate) {
        // If either argument is null, nothing is written and the target keeps its old values.
        if (radarState == null || sourceRadarSate == null) {
            return;
        }
        // 前雷达
        radarState.mFrontLeftDangerousLevel = sourceRadarSate.mFrontLeftDangerousLevel;
        radarState.mFrontLeftCenterDangerousLevel = sourceRadarSate.mFrontLeftCenterDangerousLevel;
        radarState.mFrontRightCenterDangerousLevel = sourceRadarSate.mFrontRightCenterDangerousLevel;
        radarState.mFrontRightDangerousLevel = sourceRadarSate.mFrontRightDangerousLevel;

        // 后覆盖雷达
        radarState.mBackLeftDangerousLevel = sourceRadarSate.mBackLeftDangerousLevel;
        radarState.mBackLeftCenterDangerousLevel = sourceRadarSate.mBackLeftCenterDangerousLevel;
        radarState.mBackRightCenterDangerousLevel = sourceRadarSate.mBackRightCenterDangerousLevel;
        radarState.mBackRightDangerousLevel = sourceRadarSate.mBackRightDangerousLevel;

        // 前雷达
        radarState.mFrontLeftDistance = sourceRadarSate.mFrontLeftDistance;
        radarState.mFrontLeftCenterDistance = sourceRadarSate.mFrontLeftCenterDistance;
        radarState.mFrontRightCenterDistance = sourceRadarSate.mFrontRightCenterDistance;
        radarState.mFrontRightDistance = sourceRadarSate.mFrontRightDistance;

        // 后倒车雷达
        radarState.mBackLeftDistance = sourceRadarSate.mBackLeftDistance;
        radarState.mBackLeftCenterDistance = sourceRadarSate.mBackLeftCenterDistance;
        radarState.mBackRightCenterDistance = sourceRadarSate.mBackRightCenterDistance;
        radarState.mBackRightDistance = sourceRadarSate.mBackRightDistance;

        // mRadarDistance is copied even though isHaveRadar ignores it.
        radarState.mRadarDistance = sourceRadarSate.mRadarDistance;

        radarState.mRightSideUpDangerousLevel        = sourceRadarSate.mRightSideUpDangerousLevel       ;
        radarState.mRightSideCenterUpDangerousLevel  = sourceRadarSate.mRightSideCenterUpDangerousLevel ;
        radarState.mRightSideCenterDownDangerousLevel= sourceRadarSate.mRightSideCenterDownDangerousLevel;
        radarState.mRightSideDownDangerousLevel      = sourceRadarSate.mRightSideDownDangerousLevel     ;
        radarState.mLeftSideUpDangerousLevel         = sourceRadarSate.mLeftSideUpDangerousLevel        ;
        radarState.mLeftSideCenterUpDangerousLevel   = sourceRadarSate.mLeftSideCenterUpDangerousLevel  ;
        radarState.mLeftSideCenterDownDangerousLevel = sourceRadarSate.mLeftSideCenterDownDangerousLevel;
        radarState.mLeftSideDownDangerousLevel       = sourceRadarSate.mLeftSideDownDangerousLevel      ;

        radarState.mRightSideUpDistance              = sourceRadarSate.mRightSideUpDistance               ;
        radarState.mRightSideCenterUpDistance        = sourceRadarSate.mRightSideCenterUpDistance         ;
        radarState.mRightSideCenterDownDistance      = sourceRadarSate.mRightSideCenterDownDistance       ;
        radarState.mRightSideDownDistance            = sourceRadarSate.mRightSideDownDistance             ;
        radarState.mLeftSideUpDistance               = sourceRadarSate.mLeftSideUpDistance                ;
        radarState.mLeftSideCenterUpDistance         = sourceRadarSate.mLeftSideCenterUpDistance          ;
        radarState.mLeftSideCenterDownDistance       = sourceRadarSate.mLeftSideCenterDownDistance        ;
        radarState.mLeftSideDownDistance             = sourceRadarSate.mLeftSideDownDistance              ;
    }

    /**
     * Returns 0 because the parcel holds only bytes and ints, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
    /**
     * This order is the contract with the private constructor. Unlike copyRadar, this method
     * writes the four Last levels and mRadarWorkState, so a parcelled copy keeps every field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // 前雷达
        parcel.writeByte(mFrontLeftLastDangerousLevel);
        parcel.writeByte(mFrontLeftDangerousLevel);
        parcel.writeByte(mFrontLeftCenterDangerousLevel);
        parcel.writeByte(mFrontRightCenterDangerousLevel);
        parcel.writeByte(mFrontRightDangerousLevel);
        parcel.writeByte(mFrontRightLastDangerousLevel);
        
        // 后覆盖雷达
        parcel.writeByte(mBackLeftLastDangerousLevel);
        parcel.writeByte(mBackLeftDangerousLevel);
        parcel.writeByte(mBackLeftCenterDangerousLevel);
        parcel.writeByte(mBackRightCenterDangerousLevel);
        parcel.writeByte(mBackRightDangerousLevel);
        parcel.writeByte(mBackRightLastDangerousLevel);
        // The work state byte is written here, straight after the back levels, and the constructor
        // reads it back at the same point.
        parcel.writeByte(mRadarWorkState);
        
        // The back distances go before the front distances, and both groups are four ints each.
        parcel.writeInt(mBackLeftDistance);
        parcel.writeInt(mBackLeftCenterDistance);
        parcel.writeInt(mBackRightCenterDistance);
        parcel.writeInt(mBackRightDistance);
        
        parcel.writeInt(mFrontLeftDistance); 
        parcel.writeInt(mFrontLeftCenterDistance); 
        parcel.writeInt(mFrontRightCenterDistance); 
        parcel.writeInt(mFrontRightDistance); 
        
        // This single int separates the front distances from the side levels.
        parcel.writeInt(mRadarDistance); 

        // The eight side level bytes are written before their eight distance ints, right side
        // first, matching the reads.
        parcel.writeByte(mRightSideUpDangerousLevel        );
        parcel.writeByte(mRightSideCenterUpDangerousLevel  );
        parcel.writeByte(mRightSideCenterDownDangerousLevel);
        parcel.writeByte(mRightSideDownDangerousLevel      );
        parcel.writeByte(mLeftSideUpDangerousLevel         );
        parcel.writeByte(mLeftSideCenterUpDangerousLevel   );
        parcel.writeByte(mLeftSideCenterDownDangerousLevel );
        parcel.writeByte(mLeftSideDownDangerousLevel       );

        parcel.writeInt(mRightSideUpDistance               );
        parcel.writeInt(mRightSideCenterUpDistance         );
        parcel.writeInt(mRightSideCenterDownDistance       );
        parcel.writeInt(mRightSideDownDistance             );
        parcel.writeInt(mLeftSideUpDistance                );
        parcel.writeInt(mLeftSideCenterUpDistance          );
        parcel.writeInt(mLeftSideCenterDownDistance        );
        parcel.writeInt(mLeftSideDownDistance              );
    }
    
    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the private constructor so the read order is kept in one place, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RadarState> CREATOR = new Parcelable.Creator<RadarState>() {
        public RadarState createFromParcel(Parcel parcel) {
            return new RadarState(parcel);
        }
        
        public RadarState[] newArray(int size) {
            return new RadarState[size];
        }
    };
    
    /**
     * Prints front and back levels and distances, then the right and left side values, with a line
     * break before the back levels and another before the left side group. The Last levels,
     * mRadarDistance and mRadarWorkState are omitted, and each level is printed as its signed
     * decimal value.
     */
    public String toString() {
        return "前左--->" + (int) mFrontLeftDangerousLevel + "   前左中--->" + (int) mFrontLeftCenterDangerousLevel
                + "   前右中--->" + (int) mFrontRightCenterDangerousLevel + "   前右--->" + (int) mFrontRightDangerousLevel
                + "   前左距离--->" + mFrontLeftDistance + "   前左中距离--->" + mFrontLeftCenterDistance
                + "   前右中距离--->" + mFrontRightCenterDistance + "   前右距离--->" + mFrontRightDistance
                + "\n 后左--->" + (int) mBackLeftDangerousLevel + "   后左中--->" + (int) mBackLeftCenterDangerousLevel
                + "   后右中--->" + (int) mBackRightCenterDangerousLevel + "   后右--->" + (int) mBackRightDangerousLevel
                + "   后左距离--->" + mBackLeftDistance + "   后左中距离--->" + mBackLeftCenterDistance
                + "   后右中距离--->" + mBackRightCenterDistance + "   后右距离--->" + mBackRightDistance
                + "   右前--->" + (int) mRightSideUpDangerousLevel + "   右中前--->"+ (int) mRightSideCenterUpDangerousLevel
                + "   右中后--->"+ (int) mRightSideCenterDownDangerousLevel+ "   右后--->"+ (int) mRightSideDownDangerousLevel
                + "   右前距离--->" + mRightSideUpDistance + "   右中前距离--->" + mRightSideCenterUpDistance
                + "   右中后距离--->" + mRightSideCenterDownDistance   + "   右后距离--->" + mRightSideDownDistance
                + "\n 左前--->" + (int) mLeftSideUpDangerousLevel + "   左中前--->"+ (int) mLeftSideCenterUpDangerousLevel
                + "   左中后--->"+ (int) mLeftSideCenterDownDangerousLevel+ "   左后--->"+ (int) mLeftSideDownDangerousLevel
                + "   左前距离--->" + mLeftSideUpDistance + "   左中前距离--->" + mLeftSideCenterUpDistance
                + "   左中后距离--->" + mLeftSideCenterDownDistance+ "   左后距离--->" + mLeftSideDownDistance;
    }
}
