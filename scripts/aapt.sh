#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every compile-scope AAR to target/aar-files/ and Robolectric's test AARs to
# target/aar-test-files/.
#   1. unzips each AAR to target/aar/<groupId>.<artifactId>/ and its classes.jar (+ libs/*.jar) into
#      target/classes (test AARs: into target/test-classes)
#   2. runs aapt v1: R.java for the app and for every AAR package, plus the binary
#      resources apk target/app-resources.ap_ (resources.arsc + compiled xml + assets)
# usage: aapt.sh <basedir> <build-dir> [framework-res.apk]
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
R_DIR=$OUT/generated-sources/r; APK=$OUT/app-resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

if command -v unzip >/dev/null; then x() { unzip -qo "$1"; }; else x() { jar xf "$1"; }; fi

unpack() {  # <dir of .aar files> <dir to unpack into> <classes dir>
  rm -rf "$2"; mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d="$2/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && x "$aar")
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$3" && x "$jar"); fi
    done
  done
  rm -rf "$3/META-INF"   # AAR classes.jar only carry MANIFEST.MF / *.version files there
  rm -rf "$1"            # consume the copies: copy-dependencies never deletes AARs that left the POM
}
unpack "$OUT/aar-files" "$OUT/aar" "$OUT/classes"
unpack "$OUT/aar-test-files" "$OUT/aar-test" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")   # first -S wins; AAR res dirs are overlays
pkgs=()
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
# aapt v1 does not know the <id name="x"/> shorthand used by newer AARs
# (lifecycle-runtime, lifecycle-viewmodel, savedstate): rewrite it to <item type="id" .../>
find "$OUT/aar" -path '*/res/values*' -name '*.xml' -exec \
  sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  "${assets[@]}" \
  -J "$R_DIR" \
  -F "$APK"
echo "aapt: $(find "$R_DIR" -name R.java | wc -l) R.java files, $APK"
