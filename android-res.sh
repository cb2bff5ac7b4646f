#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied every AAR (transitive ones too) into target/aar/:
#  1. each AAR's classes.jar (and libs/*.jar) is extracted into target/classes, so javac, kotlinc
#     and surefire see the library classes (Maven itself puts no AAR on a class path); a jar built
#     on the old support library is first mapped onto AndroidX, as Jetifier does;
#  2. Debian's aapt links src/main/res (first, so it wins over library resources of the same
#     name) and every AAR's res/ against the API 29 framework-res.apk,
#     writing R.java for the app package, for the extra packages given, and for every library
#     whose R.txt is non-empty (their classes read their own R), plus the resource apk;
#  3. Robolectric's com/android/tools/test_config.properties names the manifest, apk and assets.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
shopt -s nullglob
base=${1:?project base dir}
target=${2:?build directory}
extra_pkgs=${3:-}

aars=$target/aar
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
apk=$target/resources.ap_
assets=$target/merged-assets
cfg=$target/generated-test-resources/robolectric/com/android/tools
jarjar=$target/tools/jarjar.jar

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool is missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-res.sh: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$gen" "$assets"
mkdir -p "$gen" "$assets" "$cfg" "$target/classes"

# Jetifier's mapping for the support-library classes those jars name
rules=$target/tools/jetify.rules
cat > "$rules" <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.util.Pools* androidx.core.util.Pools@1
rule android.support.v4.util.** androidx.collection.@1
rule android.support.v4.app.** androidx.fragment.app.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v7.view.** androidx.appcompat.view.@1
rule android.support.v7.content.res.** androidx.appcompat.content.res.@1
RULES

res_args=()
if [ -d "$base/src/main/res" ]; then res_args+=(-S "$base/src/main/res"); fi
pkgs=()
[ -n "$extra_pkgs" ] && IFS=':,' read -r -a pkgs <<< "$extra_pkgs"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then
      if { unzip -p "$jar" || true; } | grep -aq "android/support/v"; then
        java -jar "$jarjar" process "$rules" "$jar" "$jar.jetified" && mv "$jar.jetified" "$jar"
      fi
      unzip -qo "$jar" -d "$target/classes"
    fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2 syntax that the old aapt refuses: <id name=".."/> and a format on an android: attr
    # inside a declare-styleable.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
    # the old aapt wants an id declared (@+id) before a layout refers to it (@id)
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$assets/"; fi
done
rm -f "$target/classes/META-INF/MANIFEST.MF"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$assets/"; fi

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
pkg_count=$(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l)
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res_args[@]}" -A "$assets" \
  -J "$gen" -F "$apk" --extra-packages "$extra"

cat > "$cfg/test_config.properties" <<EOF2
android_merged_manifest=$manifest
android_merged_assets=$assets
android_resource_apk=$apk
EOF2
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs linked; R classes for $pkg_count packages: $extra"
