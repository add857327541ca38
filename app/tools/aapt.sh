#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res (first, so it wins) and each library's sanitised res: writes R.java of
# com.lanrezo.online with final ids, R.txt, and the resources apk that Robolectric reads; then R classes for the
# libraries' packages and for the project's other packages (gen-lib-r.py). Skipped when nothing is newer.
# Usage: aapt.sh <app basedir> <android-libs target> <framework-res.apk> <project R packages, comma-separated>
set -euo pipefail
app=$1; libs=$2; framework=$3; packages=$4
root=$(cd "$app/.." && pwd)
res=$root/src/main/res; assets=$root/src/main/assets; manifest=$root/src/main/AndroidManifest.xml
out=$app/target; gen=$out/generated-sources/r; apk=$out/app-res.apk
mkdir -p "$res" "$assets"
if [ -f "$apk" ] && [ -z "$(find "$res" "$assets" "$manifest" "$libs/aar" "$0" "$(dirname "$0")/gen-lib-r.py" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
args=()
for d in "$libs"/aar/*/res; do
  case $d in
    # the support library (28) and ActionBarSherlock define the same attrs as AndroidX with other formats:
    # only the older versions of the app, which stay out of the build, use them
    */aar/com.android.support*|*/aar/com.actionbarsherlock*) continue ;;
  esac
  [ -n "$(ls -A "$d")" ] && args+=(-S "$d")
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$res" "${args[@]}" -A "$assets" \
  -I "$framework" -J "$gen" --output-text-symbols "$out" -F "$apk.tmp"
mv "$apk.tmp" "$apk"
python3 "$(dirname "$0")/gen-lib-r.py" "$out/R.txt" "$libs/aar" "$gen" "$packages"
