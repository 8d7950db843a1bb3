#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has
# copied every AAR to target/aars/ (test-scope AARs to target/test-aars/).
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes
#     (test-scope AARs -> target/test-classes), so javac and surefire see them
#  2. aapt: app res + assets + every AAR's res -> target/resources.ap_, and R.java for the app
#     package and for each AAR's package (--extra-packages) -> target/generated-sources/r
#  3. com/android/tools/test_config.properties for Robolectric (binary resources)
set -eu
BASE=$1 OUT=$2 FRAMEWORK=$3
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r
mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

extract() { # archive destdir
  mkdir -p "$2" && (cd "$2" && jar xf "$1")
}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

set -- # aapt -S arguments, app res first (first -S wins)
[ -d "$BASE/src/main/res" ] && set -- -S "$BASE/src/main/res"
PKGS=""
for aar in "$OUT"/aars/*.aar; do
  d=${aar%.aar}
  extract "$aar" "$d"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$OUT/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$OUT/classes"; done
  [ -d "$d/res" ] && set -- "$@" -S "$d/res"
  p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && PKGS="$PKGS${PKGS:+:}$p"
done
for aar in "$OUT"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  extract "$aar" "${aar%.aar}"
  [ -f "${aar%.aar}/classes.jar" ] && extract "${aar%.aar}/classes.jar" "$OUT/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "$@" -A "$BASE/src/main/assets" \
  --extra-packages "$PKGS" \
  -J "$GEN" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
