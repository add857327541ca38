#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ into what Debian's aapt v1 (with framework-res of API 29) reads.

- <id name="x"/> in values                 -> <item type="id" name="x"/>
- <macro name="m">v</macro>                 -> dropped; each @macro/m in the library's XML is replaced by v
- format= on android:* attrs in styleables  -> dropped (aapt v1 takes them as redefinitions)
- "@id/x" outside values                    -> "@+id/x" (forward references)
- <dimen>30%</dimen>                        -> <item type="dimen" ...> (fractions)
- android attrs newer than API 29 (lStar …) -> a local attr android_<name> in styleables, so that the R field
                                              (<Styleable>_android_<name>) that the library reads still exists;
                                              their values in styles and XML are dropped
- res dirs qualified -v30 and up           -> deleted
Usage: sanitize-res.py <res dir>   (UNKNOWN_ANDROID_ATTRS=a,b adds to the list)
"""
import os, re, shutil, sys

NEW_ATTRS = ["lStar"] + [a for a in os.environ.get("UNKNOWN_ANDROID_ATTRS", "").split(",") if a]


def main(res):
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = [os.path.join(dp, f) for dp, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    texts = {p: open(p, encoding="utf-8").read() for p in files}
    for p, t in texts.items():
        for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", t, re.S):
            macros[m.group(1)] = m.group(2).strip()
    new = "|".join(NEW_ATTRS)
    for p, t in texts.items():
        values = os.path.basename(os.path.dirname(p)).startswith("values")
        t = re.sub(r"\s*<macro\s+name=\"[^\"]+\"\s*>.*?</macro>", "", t, flags=re.S)
        t = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        if values:
            t = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', t)
            t = re.sub(r"<id\s+name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', t)
            t = re.sub(r"<dimen\s+name=(\"[^\"]+\")>([^<]*%)</dimen>", r'<item type="dimen" name=\1>\2</item>', t)
            t = re.sub(r"(<declare-styleable.*?</declare-styleable>)",
                       lambda m: re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                                        lambda a: re.sub(r"\s+format=\"[^\"]*\"", "", a.group(0)), m.group(1)),
                       t, flags=re.S)
            t = re.sub(r"<attr\s+name=\"android:(%s)\"\s*/>" % new, r'<attr name="android_\1" format="float"/>', t)
            t = re.sub(r"\s*<item\s+name=\"android:(%s)\"[^>]*>[^<]*</item>" % new, "", t)
        else:
            t = re.sub(r"\"@id/", "\"@+id/", t)
        t = re.sub(r"\s+android:(%s)=\"[^\"]*\"" % new, "", t)
        if t != texts[p]:
            open(p, "w", encoding="utf-8").write(t)


if __name__ == "__main__":
    main(sys.argv[1])
