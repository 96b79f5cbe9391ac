#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  - unpacks target/aar-files/*.aar (copied there by maven-dependency-plugin) into target/aars/<name>/
#  - copies classes.jar (+ libs/*.jar) of every unpacked AAR into target/classes (compile + test classpath)
#  - links app res + all AAR res with Debian's aapt (v1) against the API-29 framework-res.apk:
#    R.java for the app package and (--extra-packages) for every AAR package, and a resource apk
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE="${1:-$(pwd)}"
T="${2:-$BASE/target}"
APP_PKG="${APP_PKG:-com.ixnonor.crafts}"
AAPT="${AAPT:-aapt}"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
AARS="$T/aars"; GEN="$T/generated-sources/r"; CLS="$T/classes"; OUT="$T/android"
CFG="$T/generated-test-resources/android/com/android/tools"

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs Debian packages aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi
mkdir -p "$GEN" "$CLS" "$OUT" "$CFG"

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # AAR values are written for aapt2; rewrite the two aapt2-only forms aapt v1 rejects:
    #   <id name="x"/>  ->  <item type="id" name="x"/>
    #   <attr name="android:x" format="..."/> inside declare-styleable -> drop the format (re-definition)
    #   layouts: @id/x -> @+id/x (forward references)
    #   <dimen>30%</dimen> -> <item type="dimen" format="fraction">
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
        s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        s{<dimen name="([^"]+)">([-0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
      ' {} +
      # resource dirs for API 30+ (e.g. values-v31 using @android:color/system_*) cannot link against API 29
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      # aapt v1 does not see ids declared further down a layout: make every @id/ reference declare it
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    fi
  fi
  # classes of the AAR (and its bundled jars) -> target/classes; keep META-INF/*.kotlin_module
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLS"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
rm -f "$CLS/META-INF/MANIFEST.MF"
# R packages that the code names besides its own: the build namespace and the Facebook SDK's
pkgs+=(easy.lazy.workout.bed.home com.facebook)
# the sources hold their own copy of Play Core's R
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.google.android.play.corecommon | sort -u | paste -sd: -)

rm -rf "$GEN"/* 
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"

# aapt v1 has no navigation resource type: the graphs live in res/xml, and R.navigation names their ids
python3 - "$GEN/${APP_PKG//.//}/R.java" "$BASE/src/main/res/xml" <<'PY'
import os, re, sys
r, d = sys.argv[1], sys.argv[2]
src = open(r).read()
xml = re.search(r'public static final class xml \{(.*?)\n    \}', src, re.S)
navs = [f[:-4] for f in sorted(os.listdir(d)) if '<navigation' in open(os.path.join(d, f)).read()] if os.path.isdir(d) else []
if xml and navs:
    ids = dict(re.findall(r'int (\w+)=(0x[0-9a-f]+);', xml.group(1)))
    body = ''.join('        public static final int %s=%s;\n' % (n, ids[n]) for n in navs)
    src = src.replace('public final class R {\n', 'public final class R {\n    public static final class navigation {\n' + body + '    }\n', 1)
    open(r, 'w').write(src)
PY

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: linked $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages"
