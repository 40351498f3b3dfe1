#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that the dependency plugin copied to
# target/aar, put its classes.jar and libs/*.jar into target/classes, and run Debian's aapt over
# the app's and the libraries' resources for the R classes and target/resources.ap_, which
# Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
ex=$out/aar-unpacked
mkdir -p "$ex" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$out"/aar/*.aar; do
  d=$ex/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip says 11 when a jar has no META-INF to leave out
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    touch "$d/.done"
  fi
  # androidx core is there for flexbox's classes; its resources clash with the support libraries'
  case "$aar" in */androidx.core.core-*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.renrono.acg.video
PROPS
