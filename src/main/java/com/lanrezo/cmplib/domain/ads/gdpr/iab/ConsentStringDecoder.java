/*
 * Decodes a base64 consent string into a string of '0'/'1' characters, takes a 24-character
 * purposes string and a per-vendor consent string from it, and hands both to CMPStorage.
 * processConsentString runs the steps in order: decode, expand to bits, parse, store. Vendor
 * consent comes either as a plain bitfield or as a list of single ids and id ranges, which
 * buildVendorString turns into the same one-character-per-vendor form. Parsing writes into
 * instance fields that storeConsent then reads, so the calls share state and an instance handles
 * one string at a time.
 */
package com.lanrezo.cmplib.domain.ads.gdpr.iab;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;


import timber.log.Timber;

public class ConsentStringDecoder {
    /**
     * Bit offset of the default-consent flag, which is read only when range encoding is on.
     */
    private static final int IS_RANGE_STARTING_POSITION = 173;

    private final Context context;

    /**
     * Both strings start empty, and they are stored as they stand when there are too few bits to
     * parse.
     */
    private String purposesString = "";
    private String vendorsString = "";
    private VendorSection vendorSection;

    /**
     * Read from bits 156 to 171, it sizes the vendor array and the vendor string, so single ids
     * and range ends beyond it are dropped.
     */
    private int maxVendorId;

    public ConsentStringDecoder(Context context) {
        this.context = context;
    }

    /**
     * Expands each byte most significant bit first by testing 0x80 and shifting left, so 0xA0
     * gives "10100000" and n bytes give 8n characters. Sign extension of the int copy has no
     * effect because only bit 7 is tested after each shift.
     */
    @NonNull
    private StringBuilder toBitString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();

        for(int dataByte: data) {
            for (int j = 0; j < 8; j++) {
                int bit = ((dataByte & 0x80) == 0) ? 0 : 1;
                stringBuilder.append(bit);
                dataByte = dataByte << 1;
            }
        }

        return stringBuilder;
    }

    private int parseBinary(String content) {
        return Integer.parseInt(content, 2);
    }

    /**
     * Marks listed ids in a boolean array, then writes one character for each id from 1 to
     * maxVendorId: listed ids get the opposite of the default consent and the rest get the
     * default. With default '0', maxVendorId 6, a single id 3 and a range 5 to 6, the result is
     * "001011". Range ends are clamped to 1..maxVendorId, and ranges left empty by this are
     * skipped.
     */
    private void buildVendorString() {
        // Vendors from the raw vendor section, indexed by vendor id
        boolean[] vendorIds = new boolean[maxVendorId + 1];

        for (VendorEntry vendorEntry: vendorSection.getEntries()) {

            if (vendorEntry.getSingleOrRange() == '0') {

                int vendorId = parseBinary(vendorEntry.getSingleVendorId());
                if (vendorId >= 1 && vendorId <= maxVendorId) {
                    vendorIds[vendorId] = true;
                }

            } else {  // bit is 1

                int start = Math.max(parseBinary(vendorEntry.getStartVendorId()), 1);
                int end = Math.min(parseBinary(vendorEntry.getEndVendorId()), maxVendorId);

                if (start <= end) {
                    for (int x = start; x <= end; x++) {
                        vendorIds[x] = true;
                    }
                }
            }
        }

        StringBuilder vendorsBuilder = new StringBuilder(maxVendorId);
        for (int x = 1; x <= maxVendorId; x++) {
            if (vendorIds[x]) {

                vendorsBuilder.append((vendorSection.getDefaultConsent() == '0') ? '1' : '0'); // flip the consent value

            } else {

                vendorsBuilder.append((vendorSection.getDefaultConsent() == '0') ? '0' : '1');

            }
        }
        // Appends to whatever vendorsString already holds, which is empty on a fresh instance.
        vendorsString += vendorsBuilder.toString();
    }

    private void parseConsentBits(StringBuilder builder) {
        // Below 173 bits nothing is parsed, and the fields keep their earlier values.
        if (builder.length() > 172) {
            //max_vendor_id- number of vendor positions in the vendor string
            maxVendorId = parseBinary(builder.substring(156, 172));
            char isRangeEncoding = builder.charAt(172);

            //purpose allowed (0 =1 st element on the string)
            purposesString = builder.substring(132, 156);

            // Bit 172 selects the vendor encoding: '0' means a plain bitfield in which vendor n is
            // the bit at 172 + n.
            if (isRangeEncoding == '0') {
                //allow vendor x iff consent_string[x+172] == '1'
                if (builder.length() >= 173 + maxVendorId) {
                    // Skipped when the bitfield is shorter than maxVendorId, which leaves
                    // vendorsString unchanged.
                    vendorsString = builder.substring(173, 173 + maxVendorId);
                }

            } else if (builder.length() >= 186) {  // (172 + 1 + 1 + 12 = 186)

                vendorSection = new VendorSection();
                char defaultConsentValue = builder.charAt(IS_RANGE_STARTING_POSITION);
                vendorSection.setDefaultConsent(defaultConsentValue);
                // A 12-bit count at bits 174 to 185, so there are at most 4095 entries.
                int numEntries = parseBinary(builder.substring(174, 186));

                vendorSection.setNumEntries(numEntries);

                int position = 186;    // 174 + 12 (numEntries)
                // Each entry is a type bit followed by either one 16-bit id ('0') or a 16-bit
                // start and end ('1'), so a single entry takes 17 bits and a range takes 33.
                for (int i = 0; i < numEntries; i++) {
                    // A truncated entry ends parsing with a return, so buildVendorString is not
                    // reached for a partial list.
                    if (position >= builder.length()) {
                        return;
                    }
                    char isSingle = builder.charAt(position);
                    int idsLength = (isSingle == '0') ? 16 : 32;
                    if (position + 1 + idsLength > builder.length()) {
                        return;
                    }

                    VendorEntry vendorEntry = new VendorEntry();

                    vendorSection.getEntries().add(vendorEntry);

                    vendorEntry.setSingleOrRange(isSingle);

                    position += 1;  //isSingleOrRange

                    if (isSingle == '0') {
                        vendorEntry.setSingleVendorId(builder.substring(position, position + 16));
                        position += 16;

                    } else {
                        vendorEntry.setStartVendorId(builder.substring(position, position + 16));
                        position += 16;
                        vendorEntry.setEndVendorId(builder.substring(position, position + 16));
                        position += 16;
                    }
                }

                buildVendorString();
            }
        }
    }

    private void storeConsent() {
        CMPStorage.setPurposesString(context, purposesString);
        CMPStorage.setVendorsString(context, vendorsString);
    }

    public void processConsentString(String gdprConsentString) {
        byte[] aux = null;

        try {
            // Maps the URL-safe alphabet ('_' and '-') back to the standard one so Base64.DEFAULT
            // can decode it. Invalid input is logged and nothing is stored.
            aux = Base64.decode(gdprConsentString.replaceAll("_", "/")
                            .replaceAll("-", "+"),
                    Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Timber.w(e);
            return;
        }

        Timber.d("Consent string decoded");

        StringBuilder consentBits = toBitString(aux);
        parseConsentBits(consentBits);

        // Runs even when there were too few bits to parse, storing whatever the fields currently
        // hold.
        storeConsent();

        Timber.d("Consent string stored");
    }
}
