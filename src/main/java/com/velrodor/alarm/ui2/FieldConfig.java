/*
 * Keeps, for each numeric setting type, an ordered list of integer field ids. Each type has a
 * hard-coded default order and may also have a user order, stored through ConfigStore as a
 * "|"-joined string under fields_<type> and mirrored in a process-wide SparseArray cache.
 * getFieldList merges the stored order with the current defaults and an auth-based availability
 * check. getFieldName turns a (type, id) pair into a localized InfoStrings label, and
 * isSpecialField flags each type's leading ids. upgrade compares a stored field version with 7 and
 * lets migrate clear stored orders; a separately stored data type picks the label of field 30
 * under type 1.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.common.config2.ConfigStore;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.InfoStrings;
import com.velrodor.stock.model.quote.StockSnapshot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no instance state; every member is static and shares the three static fields below across
 * the whole process.
 */
public class FieldConfig {
    /**
     * Lazily loaded copy of the stored "field_version"; null means it has not been read yet.
     * getFieldVersion fills it, falling back to 0, and saveFieldVersion replaces it only after
     * ConfigStore.put reports success.
     */
    private static Integer fieldVersion = null;

    /**
     * Lazily loaded copy of "optional_data_type", with the same null-means-unread rule.
     * getDataType falls back to 1, and setDataType updates it only after a successful write.
     */
    private static Integer dataType = null;

    /**
     * Parsed stored orders, keyed by setting type. loadFields adds an entry only when parsing
     * succeeds, and saveFields replaces entries. No method in this class removes an entry, so
     * clearFields and migrate change storage only.
     */
    private static SparseArray<int[]> fieldCache = new SparseArray<>();

    /**
     * Runs every migrate step above the stored version, then records 7. A device with nothing
     * stored reads 0, so every step runs. fieldCache is not touched, so this must run before
     * loadFields caches any type it clears, or the old order stays in memory.
     */
    public static void upgrade(Context context) {
        int version = getFieldVersion(context);
        // Uses != rather than <, so a stored version above 7 also enters the branch. In that case
        // migrate clears nothing, but the version is still rewritten as 7.
        if (version != 7) {
            migrate(context, version, 7);
            // Written only after migrate finishes. If the write fails, fieldVersion keeps the old
            // number, and the next call repeats the same clears.
            saveFieldVersion(context, 7);
        }
    }

    /**
     * Writes null under the fields_<type> key. The fieldCache entry for the type is left as it is,
     * so an order already loaded stays in memory.
     */
    private static void clearFields(Context context, int settingType) {
        ConfigStore.put(context, fieldsKey(settingType), null);
    }

    /**
     * Linear scan for field; a null or empty array gives false. remove and reorderFields use it as
     * an early exit, and getFieldList uses it to keep only ids that still appear in the defaults.
     */
    public static boolean contains(int[] fields, int field) {
        if (fields == null || fields.length == 0) {
            return false;
        }
        for (int key : fields) {
            if (field == key) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns src itself, not a copy, when elm is absent, which includes a null or empty src.
     * Otherwise it builds a new array without every occurrence of elm and keeps the order:
     * remove({1,5,2,5}, 5) gives {1,2}.
     */
    public static int[] remove(int[] src, int elm) {
        if (!contains(src, elm)) {
            return src;
        }

        List<Integer> result = new ArrayList<>();
        for (int s : src) {
            if (s != elm) {
                result.add(s);
            }
        }

        return CommonUtils.toIntArray(result);
    }

    /**
     * Writes the ids as decimal numbers separated by "|", the format parseFields reads back:
     * {1,30,2} becomes "1|30|2". A null or empty array yields null, though saveFields never passes
     * one.
     */
    private static String join(int[] src) {
        if (src == null || src.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < src.length; i++) {
            builder.append(src[i]);
            // No separator is added after the last id, so parseFields never meets a trailing empty
            // piece from this output.
            if (i < src.length - 1) {
                builder.append("|");
            }
        }

        return builder.toString();
    }

    /**
     * Returns the position of the first element equal to field, or -1 for a null list or no match.
     * reorderFields relies on the -1 to skip a step when field 47 or the moved field is absent.
     */
    public static int indexOf(List<Integer> src, int field) {
        if (src != null) {
            for (int i = 0; i < src.size(); i++) {
                if (field == src.get(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Gives the type's default order minus the ids isFieldAvailable rejects, and ignores any
     * stored order. The result equals what getFieldList returns when nothing is stored for the
     * type.
     */
    public static int[] getEnabledFields(Context context, int settingType) {
        int[] fields = FieldConfig.getDefaultFields(settingType);
        List<Integer> re = new ArrayList<>();
        for (int field : fields) {
            if (FieldConfig.isFieldAvailable(context, settingType, field)) {
                re.add(field);
            }
        }
        return CommonUtils.toIntArray(re);
    }


    /**
     * A null snapshot counts as special type 0 and gives "--". Special types 3, 100, 101 and 102
     * show a fixed label instead of the change percent. Any other type with a snapshot is
     * formatted from the change ratio, signed by the change.
     */
    public static String getDisplayName(Context context, StockSnapshot snapshot) {
        int specialType = snapshot == null ? 0 : snapshot.status;
        if (specialType == 3) {
            return context.getString(InfoStrings.pd);
        } else if (specialType == 100) {
            return context.getString(InfoStrings.kd);
        } else if (specialType == 101) {
            return context.getString(InfoStrings.qd);
        } else if (specialType == 102) {
            return context.getString(InfoStrings.td);
        } else if (snapshot != null) {
            return MarketFormatter.formatChangePercent(snapshot.changeRatio, snapshot.changeValue);
        }

        return "--";
    }


    /**
     * Returns the hard-coded default column order for a setting type. Each call builds a fresh
     * array, so a caller may change the result without affecting later calls. Several types share
     * one list, and close variants differ by single ids: type 15 is type 14 without 4005, and type
     * 18 is type 17 without 91. getFieldList and getEnabledFields start from this order, and
     * getFieldList uses it to reject stored ids.
     */
    public static int[] getDefaultFields(int settingType) {
        if (settingType == 1) {
            return new int[]{1, 30, 2, 4, 3, 60, 61, 74, 92, 48, 98, 47, 5, 28, 29, 21, 22, 23, 24, 25, 26, 7, 8, 14, 9,
                    10, 12, 5002, 5001};
        } else if (settingType == 2 || settingType == 7 || settingType == 9 || settingType == 3
                || settingType == 4 || settingType == 10 || settingType == 11 || settingType == 5
                || settingType == 6 || settingType == 8 || settingType == 13 || settingType == 12) {
            // Types 2 to 13 share this list. 5001 and 5002, which isFieldAvailable gates on auth
            // for types 1 to 13, appear only here and in type 1's list.
            return new int[]{1, 2, 4, 48, 47, 22, 5001, 5002, 50, 5, 60, 91, 61, 3, 28, 51, 52, 53, 54, 55, 57, 56, 11,
                    13, 14};
        } else if (settingType == 14) {
            return new int[]{1, 4, 4002, 90, 4004, 4005, 89, 22, 23, 4001, 43, 44, 46, 7, 99, 100, 101, 102, 103, 8,
                    5, 37, 4006, 4007, 4008, 13, 14, 12, 11, 10};
        } else if (settingType == 15) {
            return new int[]{1, 4, 4002, 90, 4004, 89, 22, 23, 4001, 43, 44, 46, 7, 99, 100, 101, 102, 103, 8, 5,
                    37, 4006, 4007, 4008, 13, 14, 12, 11, 10};
        } else if (settingType == 16) {
            return new int[]{1, 2, 4, 22, 88, 9001, 9002, 9003, 9004, 9005, 9006, 10001, 10002, 10003, 10004, 10005,
                    10006, 93, 94, 5, 74, 12, 10, 11, 7, 8, 3001, 3004, 3003, 17, 16};
        } else if (settingType == 17 || settingType == 19 || settingType == 20) {
            return new int[]{1, 2, 4, 22, 8003, 88, 9001, 9002, 9004, 10001, 10002, 10004, 8001, 8004, 8002, 74, 48,
                    47, 5, 21, 23, 91, 3, 53, 57, 56, 13, 14, 10, 11};
        } else if (settingType == 21) {
            return new int[]{1, 2, 4, 5, 60, 61, 74, 67, 95, 66, 91, 48, 47, 12, 8001, 8003, 8004, 22, 36, 3001,
                    3003, 3011, 3004, 3008, 14, 13, 11, 10, 51, 50, 7, 8};
        } else if (settingType == 18) {
            return new int[]{1, 2, 4, 22, 8003, 88, 9001, 9002, 9004, 10001, 10002, 10004, 8001, 8004, 8002, 74,
                    48, 47, 5, 21, 23, 3, 53, 57, 56, 13, 14, 10, 11};
        } else if (settingType == 22) {
            return new int[]{1, 4, 22, 2, 74, 60, 91, 61, 3, 11, 46, 7, 99, 100, 8, 5, 17, 13, 14, 12, 16, 19,
                    10, 40, 41, 20};
        } else if (settingType == 23) {
            // Type 23 follows 1 and 4 with the 11001 to 11009 range. getFieldName labels these ids
            // only under type 23.
            return new int[]{1, 4, 11001, 11002, 11003, 11004, 11005, 11006, 11007, 11008, 11009};
        } else if (settingType == 24 || settingType == 25 || settingType == 26 || settingType == 27
                || settingType == 28 || settingType == 29 || settingType == 30 || settingType == 31
                || settingType == 32) {
            // Types 24 to 32 start from one shared base list copied into a LinkedList. Types 25 to
            // 29 then each pull a different id into index 2 through reorderFields.
            List<Integer> result = new LinkedList<>();
            for (int field : new int[]{1, 2, 4, 48, 47, 5, 7, 8, 74, 66, 91, 3, 60, 61, 96, 59, 3001, 3003, 3011,
                    3004, 3008, 22, 40, 97, 41, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 24, 25, 26}) {
                result.add(field);
            }
            int[] fields = CommonUtils.toIntArray(result);
            // some types move one field to the third column
            if (settingType == 25) {
                // Trace for type 25: the base begins 1,2,4,48,47,5,7. reorderFields takes 4 out of
                // index 2, puts it back after 47, then moves 5 to index 2, giving 1,2,5,48,47,4,7.
                // isSpecialField marks the same three leading ids, 1, 2 and 5.
                fields = reorderFields(fields, 5, 2);
            } else if (settingType == 26) {
                fields = reorderFields(fields, 7, 2);
            } else if (settingType == 27) {
                fields = reorderFields(fields, 12, 2);
            } else if (settingType == 28) {
                fields = reorderFields(fields, 13, 2);
            } else if (settingType == 29) {
                fields = reorderFields(fields, 17, 2);
            }
            // Types 24, 30, 31 and 32 fall through every branch above and return the base order
            // unchanged, led by 1, 2 and 4.
            return fields;
        } else if (settingType == 33) {
            // Type 33 is written out by hand but has the shape reorderFields would give if 27 were
            // in the base: 27 sits at index 2 and 4 comes right after 47. The base list lacks 27,
            // so reorderFields(base, 27, 2) would return the base unchanged.
            return new int[]{1, 2, 27, 48, 47, 4, 5, 7, 8, 74, 66, 91, 3, 60, 61, 96, 59, 3001, 3003, 3011,
                    3004, 3008, 22, 40, 97, 41, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 24, 25, 26};
        } else if (settingType == 34) {
            return new int[]{1, 2, 52, 7, 8, 99, 100, 74, 12, 8003, 8001, 8004, 8002, 48, 47, 51, 50, 5, 21,
                    22, 23, 3, 53, 57, 56, 13, 14, 10, 11};
        } else {
            // Covers every type not listed above, including 0 and negative values. getFieldName
            // has no branch for such types, so this single column gets an empty label.
            return new int[]{1};
        }
    }


    /**
     * Builds the columns actually shown. With no stored order it returns the defaults that pass
     * isFieldAvailable. With a stored order it keeps that order, dropping ids no longer in the
     * defaults and ids that fail availability. Default ids missing from the stored order are not
     * added back. Example for type 2 with stored {5002,1,999} and no auth: 999 is not a default
     * and 5002 fails the auth check, giving {1}.
     */
    public static int[] getFieldList(Context context, int settingType) {
        int[] enabledFields = loadFields(context, settingType);
        int[] defaultFields = FieldConfig.getDefaultFields(settingType);

        int[] re = null;

        // loadFields can return an empty array, for instance from a stored "|", which splits into
        // no pieces; that is treated like nothing stored. A stored order whose ids are all
        // filtered out takes the else branch and yields an empty array, not the defaults.
        if (enabledFields == null || enabledFields.length == 0) {
            List<Integer> result = new ArrayList<>();
            for (int df : defaultFields) {
                if (FieldConfig.isFieldAvailable(context, settingType, df)) {
                    result.add(df);
                }
            }
            re = CommonUtils.toIntArray(result);
        } else {
            List<Integer> result = new ArrayList<>();
            for (int ef : enabledFields) {
                // Membership in the current defaults is checked before availability. Ids left in
                // storage from an older default list are therefore skipped without any error.
                if (FieldConfig.contains(defaultFields, ef)) {
                    if (FieldConfig.isFieldAvailable(context, settingType, ef)) {
                        result.add(ef);
                    }
                }
            }
            re = CommonUtils.toIntArray(result);
        }

        return re;
    }

    /**
     * Builds the storage key for a type, so type 21 uses "fields_21". loadFields, saveFields and
     * clearFields all go through this method, so they address the same entry.
     */
    private static String fieldsKey(int settingType) {
        return "fields_" + settingType;
    }

    /**
     * Reads "optional_data_type" once per process and caches it in dataType. Empty, missing or
     * non-digit text leaves dataType null. Digit-only text too long for an int makes parseInt
     * throw, which the catch absorbs. A negative number is never parsed, because "-" is not a
     * digit.
     */
    public static int getDataType(Context context) {
        if (dataType == null) {
            String type = ConfigStore.get(context, "optional_data_type", "");

            try {
                if (!TextUtils.isEmpty(type)) {
                    if (TextUtils.isDigitsOnly(type)) {
                        dataType = Integer.parseInt(type);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after both the try and the catch, so the default 1 applies whether parsing
                // was skipped or failed.
                if (dataType == null) {
                    dataType = 1;
                }
            }
        }

        return dataType;
    }

    /**
     * Maps a (setting type, field id) pair to a localized label from InfoStrings. The same id can
     * map to different strings under different types: field 4 uses C1 for type 1, D1 for types 2
     * to 13 and B1 for types 14 and 15. Labels must therefore always be looked up together with
     * the type. Any pair without a branch, including an unknown type, returns the initial empty
     * string.
     */
    public static String getFieldName(Context context, int settingType, int field) {
        String name = "";

        if (settingType == 1) {
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 30) {
                // Field 30 under type 1 is the only label chosen by the stored data type. A value
                // of 1, which is also the default, gives x2; 2 gives M2; any other value gives S1.
                int dataType = getDataType(context);
                if (dataType == 1) {
                    name = context.getString(InfoStrings.x2);
                } else if (dataType == 2) {
                    name = context.getString(InfoStrings.M2);
                } else {
                    name = context.getString(InfoStrings.S1);
                }
            } else if (field == 2) {
                name = context.getString(InfoStrings.V2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.C1);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 60) {
                name = context.getString(InfoStrings.d2);
            } else if (field == 61) {
                name = context.getString(InfoStrings.z2);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 92) {
                name = context.getString(InfoStrings.K2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 28) {
                name = context.getString(InfoStrings.X2);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 98) {
                name = context.getString(InfoStrings.A2);
            } else if (field == 29) {
                name = context.getString(InfoStrings.t4);
            } else if (field == 21) {
                name = context.getString(InfoStrings.X1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 23) {
                name = context.getString(InfoStrings.V1);
            } else if (field == 24) {
                name = context.getString(InfoStrings.N2);
            } else if (field == 25) {
                name = context.getString(InfoStrings.j3);
            } else if (field == 26) {
                name = context.getString(InfoStrings.U3);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.I2);
            } else if (field == 14) {
                name = context.getString(InfoStrings.a4);
            } else if (field == 9) {
                name = context.getString(InfoStrings.e2);
            } else if (field == 10) {
                name = context.getString(InfoStrings.f2);
            } else if (field == 12) {
                name = context.getString(InfoStrings.L3);
            } else if (field == 5002) {
                name = context.getString(InfoStrings.F2);
            } else if (field == 5001) {
                name = context.getString(InfoStrings.E2);
            }
        } else if (settingType == 2 || settingType == 3 || settingType == 4 || settingType == 5
                || settingType == 6 || settingType == 7 || settingType == 8 || settingType == 9
                || settingType == 10 || settingType == 11 || settingType == 12 || settingType == 13) {
            // Types 2 to 13 share one label set, matching the single default list they share in
            // getDefaultFields.
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.V2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.D1);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 5001) {
                name = context.getString(InfoStrings.E2);
            } else if (field == 5002) {
                name = context.getString(InfoStrings.F2);
            } else if (field == 50) {
                name = context.getString(InfoStrings.s2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 60) {
                name = context.getString(InfoStrings.y3);
            } else if (field == 91) {
                name = context.getString(InfoStrings.q3);
            } else if (field == 61) {
                name = context.getString(InfoStrings.A3);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 28) {
                name = context.getString(InfoStrings.X2);
            } else if (field == 51) {
                name = context.getString(InfoStrings.n2);
            } else if (field == 52) {
                name = context.getString(InfoStrings.h1);
            } else if (field == 53) {
                name = context.getString(InfoStrings.n1);
            } else if (field == 54) {
                name = context.getString(InfoStrings.l1);
            } else if (field == 55) {
                name = context.getString(InfoStrings.k1);
            } else if (field == 57) {
                name = context.getString(InfoStrings.m1);
            } else if (field == 56) {
                name = context.getString(InfoStrings.p1);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 13) {
                name = context.getString(InfoStrings.b4);
            } else if (field == 14) {
                name = context.getString(InfoStrings.a4);
            }
        } else if (settingType == 14 || settingType == 15) {
            // Types 14 and 15 share one label set. 4005 is named here even though only type 14's
            // default list contains it.
            if (field == 1) {
                name = context.getString(InfoStrings.P2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.B1);
            } else if (field == 4002) {
                name = context.getString(InfoStrings.u3);
            } else if (field == 90) {
                name = context.getString(InfoStrings.w3);
            } else if (field == 4004) {
                name = context.getString(InfoStrings.B3);
            } else if (field == 4005) {
                name = context.getString(InfoStrings.w1);
            } else if (field == 89) {
                name = context.getString(InfoStrings.o3);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 23) {
                name = context.getString(InfoStrings.V1);
            } else if (field == 4001) {
                name = context.getString(InfoStrings.I3);
            } else if (field == 43) {
                name = context.getString(InfoStrings.D3);
            } else if (field == 44) {
                name = context.getString(InfoStrings.C3);
            } else if (field == 46) {
                name = context.getString(InfoStrings.Q3);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 99) {
                name = context.getString(InfoStrings.W1);
            } else if (field == 100) {
                name = context.getString(InfoStrings.Z1);
            } else if (field == 101) {
                name = context.getString(InfoStrings.L2);
            } else if (field == 102) {
                name = context.getString(InfoStrings.p2);
            } else if (field == 103) {
                name = context.getString(InfoStrings.B2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.J2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 37) {
                name = context.getString(InfoStrings.I1);
            } else if (field == 4006) {
                name = context.getString(InfoStrings.x1);
            } else if (field == 4007) {
                name = context.getString(InfoStrings.v1);
            } else if (field == 4008) {
                name = context.getString(InfoStrings.u1);
            } else if (field == 13) {
                name = context.getString(InfoStrings.a2);
            } else if (field == 14) {
                name = context.getString(InfoStrings.g1);
            } else if (field == 12) {
                name = context.getString(InfoStrings.L3);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            }
        } else if (settingType == 16) {
            if (field == 1) {
                name = context.getString(InfoStrings.P2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.o1);
            } else if (field == 4) {
                name = context.getString(InfoStrings.h1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.Y3);
            } else if (field == 88) {
                name = context.getString(InfoStrings.d4);
            } else if (field == 9001) {
                name = context.getString(InfoStrings.i4);
            } else if (field == 9002) {
                name = context.getString(InfoStrings.e4);
            } else if (field == 9003) {
                name = context.getString(InfoStrings.h4);
            } else if (field == 9004) {
                name = context.getString(InfoStrings.j4);
            } else if (field == 9005) {
                name = context.getString(InfoStrings.f4);
            } else if (field == 9006) {
                name = context.getString(InfoStrings.g4);
            } else if (field == 10001) {
                name = context.getString(InfoStrings.o4);
            } else if (field == 10002) {
                name = context.getString(InfoStrings.k4);
            } else if (field == 10003) {
                name = context.getString(InfoStrings.n4);
            } else if (field == 10004) {
                name = context.getString(InfoStrings.p4);
            } else if (field == 10005) {
                name = context.getString(InfoStrings.l4);
            } else if (field == 10006) {
                name = context.getString(InfoStrings.m4);
            } else if (field == 93) {
                name = context.getString(InfoStrings.M3);
            } else if (field == 94) {
                name = context.getString(InfoStrings.N3);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 12) {
                name = context.getString(InfoStrings.L3);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.J2);
            } else if (field == 3001) {
                name = context.getString(InfoStrings.r1);
            } else if (field == 3004) {
                name = context.getString(InfoStrings.u2);
            } else if (field == 3003) {
                name = context.getString(InfoStrings.s1);
            } else if (field == 17) {
                name = context.getString(InfoStrings.B4);
            } else if (field == 16) {
                name = context.getString(InfoStrings.y4);
            }
        } else if (settingType == 18 || settingType == 17 || settingType == 19 || settingType == 20) {
            // Type 18 shares this table with types 17, 19 and 20, even though its default list
            // lacks 91.
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.T2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.B1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.Y3);
            } else if (field == 8003) {
                name = context.getString(InfoStrings.i2);
            } else if (field == 88) {
                name = context.getString(InfoStrings.d4);
            } else if (field == 9001) {
                name = context.getString(InfoStrings.i4);
            } else if (field == 9002) {
                name = context.getString(InfoStrings.e4);
            } else if (field == 9004) {
                name = context.getString(InfoStrings.j4);
            } else if (field == 10001) {
                name = context.getString(InfoStrings.o4);
            } else if (field == 10002) {
                name = context.getString(InfoStrings.k4);
            } else if (field == 10004) {
                name = context.getString(InfoStrings.p4);
            } else if (field == 8001) {
                name = context.getString(InfoStrings.k2);
            } else if (field == 8004) {
                name = context.getString(InfoStrings.j2);
            } else if (field == 8002) {
                name = context.getString(InfoStrings.h2);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 21) {
                name = context.getString(InfoStrings.X1);
            } else if (field == 23) {
                name = context.getString(InfoStrings.V1);
            } else if (field == 60) {
                name = context.getString(InfoStrings.G3);
            } else if (field == 91) {
                name = context.getString(InfoStrings.E3);
            } else if (field == 61) {
                name = context.getString(InfoStrings.H3);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 53) {
                name = context.getString(InfoStrings.x3);
            } else if (field == 57) {
                name = context.getString(InfoStrings.v3);
            } else if (field == 56) {
                name = context.getString(InfoStrings.z3);
            } else if (field == 13) {
                name = context.getString(InfoStrings.b4);
            } else if (field == 14) {
                name = context.getString(InfoStrings.a4);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            }
        } else if (settingType == 21) {
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.T2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.B1);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 60) {
                name = context.getString(InfoStrings.d2);
            } else if (field == 61) {
                name = context.getString(InfoStrings.z2);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 67) {
                name = context.getString(InfoStrings.t3);
            } else if (field == 95) {
                name = context.getString(InfoStrings.s3);
            } else if (field == 66) {
                name = context.getString(InfoStrings.c3);
            } else if (field == 91) {
                name = context.getString(InfoStrings.E3);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 12) {
                name = context.getString(InfoStrings.A4);
            } else if (field == 8001) {
                name = context.getString(InfoStrings.k2);
            } else if (field == 8003) {
                name = context.getString(InfoStrings.i2);
            } else if (field == 8004) {
                name = context.getString(InfoStrings.j2);
            } else if (field == 22) {
                name = context.getString(InfoStrings.Y3);
            } else if (field == 36) {
                name = context.getString(InfoStrings.r4);
            } else if (field == 3001) {
                name = context.getString(InfoStrings.r1);
            } else if (field == 3003) {
                name = context.getString(InfoStrings.s1);
            } else if (field == 3011) {
                name = context.getString(InfoStrings.q1);
            } else if (field == 3004) {
                name = context.getString(InfoStrings.u2);
            } else if (field == 3008) {
                name = context.getString(InfoStrings.t1);
            } else if (field == 13) {
                name = context.getString(InfoStrings.b4);
            } else if (field == 14) {
                name = context.getString(InfoStrings.a4);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 51) {
                name = context.getString(InfoStrings.n2);
            } else if (field == 50) {
                name = context.getString(InfoStrings.s2);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.J2);
            }
        } else if (settingType == 22) {
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.B1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 2) {
                name = context.getString(InfoStrings.T2);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 60) {
                name = context.getString(InfoStrings.G3);
            } else if (field == 91) {
                name = context.getString(InfoStrings.E3);
            } else if (field == 61) {
                name = context.getString(InfoStrings.H3);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 46) {
                name = context.getString(InfoStrings.Q3);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 99) {
                name = context.getString(InfoStrings.W1);
            } else if (field == 100) {
                name = context.getString(InfoStrings.Z1);
            } else if (field == 8) {
                name = context.getString(InfoStrings.J2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 17) {
                name = context.getString(InfoStrings.P3);
            } else if (field == 13) {
                name = context.getString(InfoStrings.a2);
            } else if (field == 14) {
                name = context.getString(InfoStrings.g1);
            } else if (field == 12) {
                name = context.getString(InfoStrings.z3);
            } else if (field == 16) {
                name = context.getString(InfoStrings.n3);
            } else if (field == 19) {
                name = context.getString(InfoStrings.b3);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 40) {
                name = context.getString(InfoStrings.J3);
            } else if (field == 41) {
                name = context.getString(InfoStrings.l3);
            } else if (field == 20) {
                name = context.getString(InfoStrings.Z2);
            }
        } else if (settingType == 23) {
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.D1);
            } else if (field == 11001) {
                name = context.getString(InfoStrings.N1);
            } else if (field == 11002) {
                name = context.getString(InfoStrings.M1);
            } else if (field == 11003) {
                name = context.getString(InfoStrings.P1);
            } else if (field == 11004) {
                name = context.getString(InfoStrings.O1);
            } else if (field == 11005) {
                name = context.getString(InfoStrings.R1);
            } else if (field == 11006) {
                name = context.getString(InfoStrings.Q1);
            } else if (field == 11007) {
                name = context.getString(InfoStrings.J1);
            } else if (field == 11008) {
                name = context.getString(InfoStrings.K1);
            } else if (field == 11009) {
                name = context.getString(InfoStrings.L1);
            }
        } else if (settingType == 24 || settingType == 25 || settingType == 26 || settingType == 27
                || settingType == 28 || settingType == 29 || settingType == 30 || settingType == 31
                || settingType == 32 || settingType == 33) {
            // Types 24 to 33 share one label set. The ids that reorderFields or the type 33 list
            // place at index 2 (5, 7, 12, 13, 17 and 27) are all named here.
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.V2);
            } else if (field == 4) {
                name = context.getString(InfoStrings.D1);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 7) {
                name = context.getString(InfoStrings.G2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.I2);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            } else if (field == 12) {
                name = context.getString(InfoStrings.L3);
            } else if (field == 13) {
                name = context.getString(InfoStrings.a2);
            } else if (field == 14) {
                name = context.getString(InfoStrings.g1);
            } else if (field == 16) {
                name = context.getString(InfoStrings.n3);
            } else if (field == 17) {
                name = context.getString(InfoStrings.P3);
            } else if (field == 18) {
                name = context.getString(InfoStrings.H1);
            } else if (field == 19) {
                name = context.getString(InfoStrings.a3);
            } else if (field == 20) {
                name = context.getString(InfoStrings.Z2);
            } else if (field == 21) {
                name = context.getString(InfoStrings.Y1);
            } else if (field == 24) {
                name = context.getString(InfoStrings.O2);
            } else if (field == 25) {
                name = context.getString(InfoStrings.k3);
            } else if (field == 26) {
                name = context.getString(InfoStrings.T3);
            } else if (field == 27) {
                name = context.getString(InfoStrings.S3);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 66) {
                name = context.getString(InfoStrings.c3);
            } else if (field == 91) {
                name = context.getString(InfoStrings.Td);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 60) {
                name = context.getString(InfoStrings.d2);
            } else if (field == 61) {
                name = context.getString(InfoStrings.z2);
            } else if (field == 96) {
                name = context.getString(InfoStrings.b2);
            } else if (field == 59) {
                name = context.getString(InfoStrings.c2);
            } else if (field == 3001) {
                name = context.getString(InfoStrings.r1);
            } else if (field == 3003) {
                name = context.getString(InfoStrings.s1);
            } else if (field == 3011) {
                name = context.getString(InfoStrings.q1);
            } else if (field == 3004) {
                name = context.getString(InfoStrings.u2);
            } else if (field == 3008) {
                name = context.getString(InfoStrings.t1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 40) {
                name = context.getString(InfoStrings.J3);
            } else if (field == 97) {
                name = context.getString(InfoStrings.D2);
            } else if (field == 41) {
                name = context.getString(InfoStrings.l3);
            }
        } else if (settingType == 34) {
            // Type 34 puts id 52 third in its defaults and labels it B1, the same string field 4
            // gets under types 14, 15 and 17 to 22.
            if (field == 1) {
                name = context.getString(InfoStrings.R2);
            } else if (field == 2) {
                name = context.getString(InfoStrings.T2);
            } else if (field == 52) {
                name = context.getString(InfoStrings.B1);
            } else if (field == 7) {
                name = context.getString(InfoStrings.H2);
            } else if (field == 8) {
                name = context.getString(InfoStrings.J2);
            } else if (field == 99) {
                name = context.getString(InfoStrings.W1);
            } else if (field == 100) {
                name = context.getString(InfoStrings.Z1);
            } else if (field == 74) {
                name = context.getString(InfoStrings.X3);
            } else if (field == 12) {
                name = context.getString(InfoStrings.A4);
            } else if (field == 8003) {
                name = context.getString(InfoStrings.i2);
            } else if (field == 8001) {
                name = context.getString(InfoStrings.k2);
            } else if (field == 8004) {
                name = context.getString(InfoStrings.j2);
            } else if (field == 8002) {
                name = context.getString(InfoStrings.h2);
            } else if (field == 48) {
                name = context.getString(InfoStrings.p3);
            } else if (field == 47) {
                name = context.getString(InfoStrings.t2);
            } else if (field == 51) {
                name = context.getString(InfoStrings.n2);
            } else if (field == 50) {
                name = context.getString(InfoStrings.s2);
            } else if (field == 5) {
                name = context.getString(InfoStrings.O3);
            } else if (field == 21) {
                name = context.getString(InfoStrings.X1);
            } else if (field == 22) {
                name = context.getString(InfoStrings.U1);
            } else if (field == 23) {
                name = context.getString(InfoStrings.V1);
            } else if (field == 3) {
                name = context.getString(InfoStrings.F1);
            } else if (field == 53) {
                name = context.getString(InfoStrings.x3);
            } else if (field == 57) {
                name = context.getString(InfoStrings.v3);
            } else if (field == 56) {
                name = context.getString(InfoStrings.z3);
            } else if (field == 13) {
                name = context.getString(InfoStrings.b4);
            } else if (field == 14) {
                name = context.getString(InfoStrings.a4);
            } else if (field == 10) {
                name = context.getString(InfoStrings.g2);
            } else if (field == 11) {
                name = context.getString(InfoStrings.K3);
            }
        }
        // Returns an empty string, not null, when no branch matched.
        return name;
    }

    /**
     * Same lazy pattern as getDataType, applied to "field_version". Here the fallback is 0, so a
     * device with nothing stored counts as older than every migrate step.
     */
    private static int getFieldVersion(Context context) {
        if (fieldVersion == null) {
            String version = ConfigStore.get(context, "field_version", "");

            try {
                if (!TextUtils.isEmpty(version)) {
                    if (TextUtils.isDigitsOnly(version)) {
                        fieldVersion = Integer.parseInt(version);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fieldVersion == null) {
                    fieldVersion = 0;
                }
            }
        }

        return fieldVersion;
    }

    /**
     * Every id is available except 5001 and 5002 under types 1 to 13, which depend on
     * AuthIdGroups.hasAnyAuth with AUTH_IDS. That check runs on every call, with no caching in
     * this class. The id is not checked against the defaults, so the method answers true for
     * unknown ids.
     */
    public static boolean isFieldAvailable(Context context, int settingType, int field) {
        boolean available = true;

        if (settingType == 1 || settingType == 2 || settingType == 3 || settingType == 4
                || settingType == 5 || settingType == 6 || settingType == 7 || settingType == 8
                || settingType == 9 || settingType == 10 || settingType == 11 || settingType == 12
                || settingType == 13) {
            if (field == 5002 || field == 5001) {
                available = AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS);
            }
        }

        return available;
    }

    /**
     * Compares two id arrays in order, treating null as empty: isDifferent(null, new int[0]) is
     * false, and {1,2} against {2,1} is true. When the lengths match and are above zero, both
     * arrays are non-null, so the loop can index both.
     */
    public static boolean isDifferent(int[] f1, int[] f2) {
        int size1 = f1 == null ? 0 : f1.length;
        int size2 = f2 == null ? 0 : f2.length;

        if (size1 != size2) {
            return true;
        } else {
            if (size1 > 0) {
                for (int i = 0; i < f1.length; i++) {
                    if (f1[i] != f2[i]) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the stored order for a type, trying fieldCache first. On a miss it reads
     * fields_<type> with a default of "" and parses it; only a successful parse is cached. Empty
     * or malformed text therefore gives null and is read from storage again on every call. A cache
     * hit returns the cached array itself, so changing the returned array changes what later calls
     * see.
     */
    public static int[] loadFields(Context context, int settingType) {
        int[] fields = fieldCache.get(settingType);
        if (fields == null) {
            String content = ConfigStore.get(context, fieldsKey(settingType), "");
            // TextUtils.isEmpty is true for both null and "", so a missing value skips parsing
            // entirely.
            if (!TextUtils.isEmpty(content)) {
                fields = parseFields(content);
                // A failed parse is not cached, so the next call reads storage again.
                if (fields != null) {
                    fieldCache.put(settingType, fields);
                }
            }
        }

        return fields;
    }

    // clears the stored field orders that changed since the old config version
    private static void migrate(Context context, int oldVersion, int newVersion) {
        // Each step runs when oldVersion is below its number, so steps accumulate. From version 4,
        // the <5, <6 and <7 steps run and clear types 1, 14, 15, 16 and 21, plus 22. From version
        // 0 some types are cleared several times, which just writes null again.
        if (oldVersion < 2) {
            clearFields(context, 1);
        }

        if (oldVersion < 3) {
            clearFields(context, 2);
            clearFields(context, 3);
            clearFields(context, 4);
            clearFields(context, 5);
            clearFields(context, 6);
            clearFields(context, 7);
            clearFields(context, 8);
            clearFields(context, 9);
            clearFields(context, 10);
            clearFields(context, 11);
            clearFields(context, 12);
            clearFields(context, 13);
        }

        if (oldVersion < 4) {
            clearFields(context, 2);
            clearFields(context, 3);
            clearFields(context, 4);
            clearFields(context, 5);
            clearFields(context, 6);
            clearFields(context, 7);
            clearFields(context, 8);
            clearFields(context, 9);
            clearFields(context, 10);
            clearFields(context, 11);
            clearFields(context, 12);
            clearFields(context, 13);

            clearFields(context, 18);
            clearFields(context, 19);
            clearFields(context, 20);
            clearFields(context, 21);
            clearFields(context, 17);

            clearFields(context, 1);
        }

        if (oldVersion < 5) {
            clearFields(context, 1);
            clearFields(context, 16);
            clearFields(context, 15);
            clearFields(context, 14);
        }

        if (oldVersion < 6) {
            clearFields(context, 21);
        }

        // This step's number matches the 7 that upgrade checks and writes. A later step would need
        // that number raised in upgrade too, or a device already at 7 would never reach it.
        if (oldVersion < 7) {
            clearFields(context, 1);
            clearFields(context, 15);
            clearFields(context, 14);

            clearFields(context, 22);
        }

    }

    // moves the field at index behind field 47, then puts the given field at index
    public static int[] reorderFields(int[] fields, int field, int index) {
        // An absent field returns the input array itself with no step applied, so the id at index
        // stays where it is as well.
        if (!FieldConfig.contains(fields, field)) {
            return fields;
        }

        List<Integer> result = new LinkedList<>();
        for (int fl : fields) {
            result.add(fl);
        }

        try {
            // The list needs more than index elements; otherwise the copied list is returned with
            // the same contents.
            if (result.size() > index) {
                int temp = result.get(index);
                // Given an int argument, LinkedList.remove picks the by-position overload rather
                // than remove(Object). It drops the element at index, not an element equal to
                // index.
                result.remove(index);

                // Trace for type 26 with field 7 and index 2: 1,2,4,48,47,5,7,8 loses 4, giving
                // 1,2,48,47,5,7,8. 47 is at position 3, so 4 goes in at position 4. Then 7 moves
                // from position 6 to index 2, giving 1,2,7,48,47,4,5,8.
                int cr = FieldConfig.indexOf(result, 47);
                if (cr != -1) {
                    // temp goes back only when 47 is present and is not the last element.
                    // Otherwise temp is left out, and the result is one element shorter than the
                    // input.
                    if (result.size() > cr + 1) {
                        result.add(cr + 1, temp);
                    }
                }

                // Searched after temp has been moved, so the position is current. Moving field to
                // index shifts the elements from index up to its old position one place right.
                int index1 = FieldConfig.indexOf(result, field);
                if (index1 != -1) {
                    result.remove(index1);
                    result.add(index, field);
                }

            }
        } catch (Exception e) {
            // 不处理
        }

        // Any exception above, such as an out-of-range add, is swallowed, and the list is returned
        // in whatever state the steps left it.
        return CommonUtils.toIntArray(result);
    }

    /**
     * Caches the given array itself, then stores it joined, as in "1|2|4", under fields_<type>.
     * The boolean from ConfigStore.put is not checked, so the cache can hold an order that was not
     * persisted. A null or empty array is ignored entirely, so this method cannot store an empty
     * order.
     */
    public static void saveFields(Context context, int settingType, int[] fields) {
        if (fields != null && fields.length > 0) {
            fieldCache.put(settingType, fields);

            ConfigStore.put(context, fieldsKey(settingType), join(fields));
        }
    }

    /**
     * Stores the value as decimal text under "optional_data_type". The cached dataType changes
     * only if ConfigStore.put reports success; after a failed write getFieldName keeps using the
     * earlier value.
     */
    public static void setDataType(Context context, int dataType) {
        if (ConfigStore.put(context, "optional_data_type", String.valueOf(dataType))) {
            FieldConfig.dataType = dataType;
        }
    }

    /**
     * Follows the same write-then-cache rule as setDataType, for "field_version"; only upgrade
     * calls it.
     */
    private static void saveFieldVersion(Context context, int version) {
        if (ConfigStore.put(context, "field_version", String.valueOf(version))) {
            FieldConfig.fieldVersion = version;
        }
    }

    /**
     * Reverses join. The "|" is escaped because split takes a regular expression, and a bare |
     * would split between every character. split drops trailing empty pieces, so "1|2|" parses to
     * {1,2} and "|" parses to an empty array.
     */
    private static int[] parseFields(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String[] fs = content.split("\\|");

        int[] fields = new int[fs.length];

        for (int i = 0; i < fs.length; i++) {
            try {
                fields[i] = Integer.parseInt(fs[i]);
            } catch (Exception e) {
                // Any piece that is not an int, such as "x" in "1|x|4" or the empty middle piece
                // of "1||4", makes the whole result null. Dropping the partly filled array means
                // callers never see parsed ids mixed with unfilled zeros.
                fields = null;
                break;
            }
        }

        return fields;

    }

    /**
     * For each type 1 to 34, the ids flagged here are exactly the leading entries of
     * getDefaultFields for that type. Most types flag 1 alone; type 16 flags 1 and 2; types 14 and
     * 15 flag 1 and 4. Types 24 to 33 flag three ids, the third being the one reorderFields or the
     * type 33 list puts at index 2. Unknown types flag nothing, even though their default list is
     * {1}.
     */
    public static boolean isSpecialField(int type, int field) {
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7
                || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13
                || type == 18 || type == 17 || type == 19 || type == 20 || type == 21 || type == 22
                || type == 23 || type == 34) {
            return field == 1;
        } else if (type == 16) {
            return field == 1 || field == 2;
        } else if (type == 14 || type == 15) {
            return field == 1 || field == 4;
        } else if (type == 24 || type == 30 || type == 31 || type == 32) {
            return field == 1 || field == 2 || field == 4;
        } else if (type == 25) {
            return field == 1 || field == 2 || field == 5;
        } else if (type == 26) {
            return field == 1 || field == 2 || field == 7;
        } else if (type == 27) {
            return field == 1 || field == 2 || field == 12;
        } else if (type == 28) {
            return field == 1 || field == 2 || field == 13;
        } else if (type == 29) {
            return field == 1 || field == 2 || field == 17;
        } else if (type == 33) {
            return field == 1 || field == 2 || field == 27;
        } else {
            return false;
        }
    }

    // The names the list screens call for the members above.

    public static int[] getColumns(Context context, int settingType) {
        // Unlike getFieldList, returns the raw stored order, with no filtering against defaults or
        // availability. It is null when nothing valid is stored.
        return loadFields(context, settingType);
    }

    public static int[] loadColumns(Context context, int settingType) {
        // Behaves like getColumns; both hand out the array cached by loadFields.
        return loadFields(context, settingType);
    }

    public static int[] getDefaultColumns(int settingType) {
        // Returns a fresh default array on every call, as getDefaultFields does.
        return getDefaultFields(settingType);
    }

    public static String getColumnName(Context context, int settingType, int field) {
        // Returns an empty string for unnamed pairs, as getFieldName does.
        return getFieldName(context, settingType, field);
    }
}
