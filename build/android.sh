#!/usr/bin/env bash
# Android side of the Maven build: unpacks the AARs' classes, links the resources with aapt into R classes and a
# resource APK for Robolectric, and builds the native licence stand-in (stubs/native/bc-core.c).
# Arguments: target directory, framework-res.apk, java.home.
set -euo pipefail
target=$1 framework=$2 javahome=$3
base=$(pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" "$target/test-classes/com/android/tools"

# AAR classes onto the class path, and the resources of those that carry any.
res_args=() packages=()
cd "$target/aar"
for a in *.aar; do
    n=${a%.aar}
    rm -rf "$n" && mkdir "$n" && (cd "$n" && jar xf "../$a")
    [ -f "$n/classes.jar" ] && (cd "$target/classes" && jar xf "$target/aar/$n/classes.jar")
    if [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ]; then
        # this aapt reads ids only in the <item type="id"> form
        find "$n/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$target/aar/$n/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
    fi
done
cd "$base"
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
    --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
PROPS

gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
    -o "$target/native/libbc-core.so" stubs/native/bc-core.c
