#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources):
# unpacks the AAR dependencies, puts their classes on the class path, makes R with
# Debian's aapt for the app and every AAR package, and writes the resource package
# and test_config.properties that Robolectric loads.
set -euo pipefail
base=${1:?basedir}
build=${2:?build dir}
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$build/aar-unpacked
aarclasses=$build/aar-classes
mkdir -p "$unpacked" "$aarclasses" "$build/classes" "$build/generated-sources/r" \
         "$build/generated-test-resources/com/android/tools"

res_args=()
packages=()
for aar in "$build"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$aarclasses" && jar xf "$dir/classes.jar"); fi
    # aapt v1 reads <item type="id"> but not the newer <id name="..."/> form.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -print0 \
        | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
cp -r "$aarclasses"/. "$build/classes"/

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$build/generated-sources/r" --extra-packages "$extra" \
  -F "$build/resources.ap_"

cat > "$build/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.pi.tareasmoviles
PROPS

# Class path for checking single files with javac outside Maven.
jars=$(cat "$build/jar-classpath.txt" 2>/dev/null || true)
echo "$jars:$aarclasses" > "$build/classpath.txt"
