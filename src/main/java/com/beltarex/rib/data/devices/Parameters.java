/*
 * Holds 128 raw byte-array values under the ids p000 through p127; each field carries the same
 * string both as its Gson JSON key and as the value of its BLECharacteristicID annotation, and the
 * class is tagged with the BLEServiceID "parameters". No value is interpreted here: every field
 * stays an opaque byte[] whose layout is up to the code that reads or fills it. The class declares
 * no methods or constructor, so Java supplies an implicit no-argument one, and instances are plain
 * mutable containers filled by assignment or by reflection, as Gson does when it builds an object
 * from JSON. A field that is never set stays null.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

/**
 * The string "parameters" is given once for the whole class, while each field repeats its own id
 * in two annotations; changing this line leaves every JSON key unchanged.
 */
@BLEServiceID("parameters")
public class Parameters {
    /**
     * In every field the two annotations hold the same string, which is also the field name;
     * adding or renaming a field means changing all three together, since Gson uses only
     * SerializedName for the JSON key and the BLE annotation keeps its own copy.
     */
    @BLECharacteristicID("p000")
    @SerializedName("p000")
    public byte[] p000;
    /**
     * Gson writes a byte[] as a JSON array of numbers, one per byte, and Java bytes are signed, so
     * a stored byte 0xC8 appears as -56 rather than 200; code comparing against unsigned values
     * must mask, for example (byte) -56 & 0xFF gives 200.
     */
    @BLECharacteristicID("p001")
    @SerializedName("p001")
    public byte[] p001;
    /**
     * With Gson's default settings a null field is left out of the JSON output, and a key missing
     * from the input leaves the field null, so readers must check each field for null before
     * indexing it.
     */
    @BLECharacteristicID("p002")
    @SerializedName("p002")
    public byte[] p002;
    /**
     * An empty array is not the same as null: it serializes as [] and has length zero, so code
     * reading a first byte needs a length check as well as a null check.
     */
    @BLECharacteristicID("p003")
    @SerializedName("p003")
    public byte[] p003;
    /**
     * The type fixes no length, so two fields of the same object may hold arrays of different
     * sizes.
     */
    @BLECharacteristicID("p004")
    @SerializedName("p004")
    public byte[] p004;
    @BLECharacteristicID("p005")
    @SerializedName("p005")
    public byte[] p005;
    @BLECharacteristicID("p006")
    @SerializedName("p006")
    public byte[] p006;
    @BLECharacteristicID("p007")
    @SerializedName("p007")
    public byte[] p007;
    @BLECharacteristicID("p008")
    @SerializedName("p008")
    public byte[] p008;
    @BLECharacteristicID("p009")
    @SerializedName("p009")
    public byte[] p009;
    /**
     * Ids are zero-padded to three digits so that string order matches numeric order: "p010" sorts
     * after "p009", whereas unpadded "p10" would sort before "p9".
     */
    @BLECharacteristicID("p010")
    @SerializedName("p010")
    public byte[] p010;
    @BLECharacteristicID("p011")
    @SerializedName("p011")
    public byte[] p011;
    @BLECharacteristicID("p012")
    @SerializedName("p012")
    public byte[] p012;
    @BLECharacteristicID("p013")
    @SerializedName("p013")
    public byte[] p013;
    @BLECharacteristicID("p014")
    @SerializedName("p014")
    public byte[] p014;
    @BLECharacteristicID("p015")
    @SerializedName("p015")
    public byte[] p015;
    @BLECharacteristicID("p016")
    @SerializedName("p016")
    public byte[] p016;
    @BLECharacteristicID("p017")
    @SerializedName("p017")
    public byte[] p017;
    @BLECharacteristicID("p018")
    @SerializedName("p018")
    public byte[] p018;
    @BLECharacteristicID("p019")
    @SerializedName("p019")
    public byte[] p019;
    @BLECharacteristicID("p020")
    @SerializedName("p020")
    public byte[] p020;
    @BLECharacteristicID("p021")
    @SerializedName("p021")
    public byte[] p021;
    @BLECharacteristicID("p022")
    @SerializedName("p022")
    public byte[] p022;
    @BLECharacteristicID("p023")
    @SerializedName("p023")
    public byte[] p023;
    @BLECharacteristicID("p024")
    @SerializedName("p024")
    public byte[] p024;
    @BLECharacteristicID("p025")
    @SerializedName("p025")
    public byte[] p025;
    @BLECharacteristicID("p026")
    @SerializedName("p026")
    public byte[] p026;
    @BLECharacteristicID("p027")
    @SerializedName("p027")
    public byte[] p027;
    @BLECharacteristicID("p028")
    @SerializedName("p028")
    public byte[] p028;
    @BLECharacteristicID("p029")
    @SerializedName("p029")
    public byte[] p029;
    /**
     * Arrays are stored by reference: if one array is assigned to two fields, or a caller keeps
     * its own reference after assigning, a later write through any of those references changes
     * what every one of them sees.
     */
    @BLECharacteristicID("p030")
    @SerializedName("p030")
    public byte[] p030;
    @BLECharacteristicID("p031")
    @SerializedName("p031")
    public byte[] p031;
    @BLECharacteristicID("p032")
    @SerializedName("p032")
    public byte[] p032;
    @BLECharacteristicID("p033")
    @SerializedName("p033")
    public byte[] p033;
    @BLECharacteristicID("p034")
    @SerializedName("p034")
    public byte[] p034;
    @BLECharacteristicID("p035")
    @SerializedName("p035")
    public byte[] p035;
    @BLECharacteristicID("p036")
    @SerializedName("p036")
    public byte[] p036;
    @BLECharacteristicID("p037")
    @SerializedName("p037")
    public byte[] p037;
    @BLECharacteristicID("p038")
    @SerializedName("p038")
    public byte[] p038;
    @BLECharacteristicID("p039")
    @SerializedName("p039")
    public byte[] p039;
    /**
     * Every field is public and non-final, so any caller can replace a value at any time, and this
     * class adds no synchronization for instances shared between threads.
     */
    @BLECharacteristicID("p040")
    @SerializedName("p040")
    public byte[] p040;
    @BLECharacteristicID("p041")
    @SerializedName("p041")
    public byte[] p041;
    @BLECharacteristicID("p042")
    @SerializedName("p042")
    public byte[] p042;
    @BLECharacteristicID("p043")
    @SerializedName("p043")
    public byte[] p043;
    @BLECharacteristicID("p044")
    @SerializedName("p044")
    public byte[] p044;
    @BLECharacteristicID("p045")
    @SerializedName("p045")
    public byte[] p045;
    @BLECharacteristicID("p046")
    @SerializedName("p046")
    public byte[] p046;
    @BLECharacteristicID("p047")
    @SerializedName("p047")
    public byte[] p047;
    @BLECharacteristicID("p048")
    @SerializedName("p048")
    public byte[] p048;
    @BLECharacteristicID("p049")
    @SerializedName("p049")
    public byte[] p049;
    @BLECharacteristicID("p050")
    @SerializedName("p050")
    public byte[] p050;
    @BLECharacteristicID("p051")
    @SerializedName("p051")
    public byte[] p051;
    @BLECharacteristicID("p052")
    @SerializedName("p052")
    public byte[] p052;
    @BLECharacteristicID("p053")
    @SerializedName("p053")
    public byte[] p053;
    @BLECharacteristicID("p054")
    @SerializedName("p054")
    public byte[] p054;
    @BLECharacteristicID("p055")
    @SerializedName("p055")
    public byte[] p055;
    @BLECharacteristicID("p056")
    @SerializedName("p056")
    public byte[] p056;
    @BLECharacteristicID("p057")
    @SerializedName("p057")
    public byte[] p057;
    @BLECharacteristicID("p058")
    @SerializedName("p058")
    public byte[] p058;
    @BLECharacteristicID("p059")
    @SerializedName("p059")
    public byte[] p059;
    @BLECharacteristicID("p060")
    @SerializedName("p060")
    public byte[] p060;
    @BLECharacteristicID("p061")
    @SerializedName("p061")
    public byte[] p061;
    @BLECharacteristicID("p062")
    @SerializedName("p062")
    public byte[] p062;
    @BLECharacteristicID("p063")
    @SerializedName("p063")
    public byte[] p063;
    @BLECharacteristicID("p064")
    @SerializedName("p064")
    public byte[] p064;
    @BLECharacteristicID("p065")
    @SerializedName("p065")
    public byte[] p065;
    @BLECharacteristicID("p066")
    @SerializedName("p066")
    public byte[] p066;
    @BLECharacteristicID("p067")
    @SerializedName("p067")
    public byte[] p067;
    @BLECharacteristicID("p068")
    @SerializedName("p068")
    public byte[] p068;
    @BLECharacteristicID("p069")
    @SerializedName("p069")
    public byte[] p069;
    @BLECharacteristicID("p070")
    @SerializedName("p070")
    public byte[] p070;
    @BLECharacteristicID("p071")
    @SerializedName("p071")
    public byte[] p071;
    @BLECharacteristicID("p072")
    @SerializedName("p072")
    public byte[] p072;
    @BLECharacteristicID("p073")
    @SerializedName("p073")
    public byte[] p073;
    @BLECharacteristicID("p074")
    @SerializedName("p074")
    public byte[] p074;
    @BLECharacteristicID("p075")
    @SerializedName("p075")
    public byte[] p075;
    @BLECharacteristicID("p076")
    @SerializedName("p076")
    public byte[] p076;
    @BLECharacteristicID("p077")
    @SerializedName("p077")
    public byte[] p077;
    @BLECharacteristicID("p078")
    @SerializedName("p078")
    public byte[] p078;
    @BLECharacteristicID("p079")
    @SerializedName("p079")
    public byte[] p079;
    @BLECharacteristicID("p080")
    @SerializedName("p080")
    public byte[] p080;
    @BLECharacteristicID("p081")
    @SerializedName("p081")
    public byte[] p081;
    @BLECharacteristicID("p082")
    @SerializedName("p082")
    public byte[] p082;
    @BLECharacteristicID("p083")
    @SerializedName("p083")
    public byte[] p083;
    @BLECharacteristicID("p084")
    @SerializedName("p084")
    public byte[] p084;
    @BLECharacteristicID("p085")
    @SerializedName("p085")
    public byte[] p085;
    @BLECharacteristicID("p086")
    @SerializedName("p086")
    public byte[] p086;
    @BLECharacteristicID("p087")
    @SerializedName("p087")
    public byte[] p087;
    @BLECharacteristicID("p088")
    @SerializedName("p088")
    public byte[] p088;
    @BLECharacteristicID("p089")
    @SerializedName("p089")
    public byte[] p089;
    @BLECharacteristicID("p090")
    @SerializedName("p090")
    public byte[] p090;
    @BLECharacteristicID("p091")
    @SerializedName("p091")
    public byte[] p091;
    @BLECharacteristicID("p092")
    @SerializedName("p092")
    public byte[] p092;
    @BLECharacteristicID("p093")
    @SerializedName("p093")
    public byte[] p093;
    @BLECharacteristicID("p094")
    @SerializedName("p094")
    public byte[] p094;
    @BLECharacteristicID("p095")
    @SerializedName("p095")
    public byte[] p095;
    @BLECharacteristicID("p096")
    @SerializedName("p096")
    public byte[] p096;
    @BLECharacteristicID("p097")
    @SerializedName("p097")
    public byte[] p097;
    @BLECharacteristicID("p098")
    @SerializedName("p098")
    public byte[] p098;
    @BLECharacteristicID("p099")
    @SerializedName("p099")
    public byte[] p099;
    /**
     * From p100 on the index needs no padding, so every id, p000 through p127, is exactly four
     * characters long.
     */
    @BLECharacteristicID("p100")
    @SerializedName("p100")
    public byte[] p100;
    @BLECharacteristicID("p101")
    @SerializedName("p101")
    public byte[] p101;
    @BLECharacteristicID("p102")
    @SerializedName("p102")
    public byte[] p102;
    @BLECharacteristicID("p103")
    @SerializedName("p103")
    public byte[] p103;
    @BLECharacteristicID("p104")
    @SerializedName("p104")
    public byte[] p104;
    @BLECharacteristicID("p105")
    @SerializedName("p105")
    public byte[] p105;
    @BLECharacteristicID("p106")
    @SerializedName("p106")
    public byte[] p106;
    @BLECharacteristicID("p107")
    @SerializedName("p107")
    public byte[] p107;
    @BLECharacteristicID("p108")
    @SerializedName("p108")
    public byte[] p108;
    @BLECharacteristicID("p109")
    @SerializedName("p109")
    public byte[] p109;
    @BLECharacteristicID("p110")
    @SerializedName("p110")
    public byte[] p110;
    @BLECharacteristicID("p111")
    @SerializedName("p111")
    public byte[] p111;
    @BLECharacteristicID("p112")
    @SerializedName("p112")
    public byte[] p112;
    @BLECharacteristicID("p113")
    @SerializedName("p113")
    public byte[] p113;
    @BLECharacteristicID("p114")
    @SerializedName("p114")
    public byte[] p114;
    @BLECharacteristicID("p115")
    @SerializedName("p115")
    public byte[] p115;
    @BLECharacteristicID("p116")
    @SerializedName("p116")
    public byte[] p116;
    @BLECharacteristicID("p117")
    @SerializedName("p117")
    public byte[] p117;
    @BLECharacteristicID("p118")
    @SerializedName("p118")
    public byte[] p118;
    @BLECharacteristicID("p119")
    @SerializedName("p119")
    public byte[] p119;
    @BLECharacteristicID("p120")
    @SerializedName("p120")
    public byte[] p120;
    @BLECharacteristicID("p121")
    @SerializedName("p121")
    public byte[] p121;
    @BLECharacteristicID("p122")
    @SerializedName("p122")
    public byte[] p122;
    @BLECharacteristicID("p123")
    @SerializedName("p123")
    public byte[] p123;
    @BLECharacteristicID("p124")
    @SerializedName("p124")
    public byte[] p124;
    @BLECharacteristicID("p125")
    @SerializedName("p125")
    public byte[] p125;
    @BLECharacteristicID("p126")
    @SerializedName("p126")
    public byte[] p126;
    /**
     * p127 is the last field; adding another id means declaring a new field with both annotations,
     * because the class offers no indexed or map-based access, and reaching a value by its number
     * takes reflection or an explicit switch over the fields.
     */
    @BLECharacteristicID("p127")
    @SerializedName("p127")
    public byte[] p127;
}
