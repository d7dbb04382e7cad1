#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for; the pom runs this at generate-sources with the
# build folder as its argument. It unpacks the .aar libraries (classes into the build's classes, res for
# aapt), makes the bundled database from its SQL script, runs Debian's aapt (R for the app and the
# libraries, and the resource apk with the database as an asset), compiles the server stand-in and makes
# its certificate, and writes
# the test_config.properties that tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/assets"

res=() pkgs=()
for aar in "$T"/aar/*.aar; do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
        unzip -q -o "$aar" -d "$d"
        # aapt v1 does not take <id name="x"/> in values
        find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

# the apklib libraries: their sources are compiled with the app's, their res go to aapt
mkdir -p "$T/generated-sources/apklib"
for lib in "$T"/aar/*.apklib; do
    [ -e "$lib" ] || continue
    d=${lib%.apklib}
    [ -d "$d" ] || unzip -q -o "$lib" -d "$d"
    cp -r "$d/src/." "$T/generated-sources/apklib/"
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

# the test-only aars (androidx.test, for Robolectric): their classes go to the test classes
mkdir -p "$T/test-classes"
for aar in "$T"/test-aar/*.aar; do
    [ -f "$T/aar/${aar##*/}" ] && continue
    unzip -p "$aar" classes.jar > "$T/test-aar/classes.jar" && unzip -q -o "$T/test-aar/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
rm -f "$T/test-aar/classes.jar"

SQL=$B/src/main/db/DMGO_v3.9.2.sql
DB=$T/assets/DMGO_v3.9.2.sqlite
if [ -f "$SQL" ] && { [ ! -f "$DB" ] || [ "$SQL" -nt "$DB" ]; }; then
    rm -f "$DB"
    sqlite3 -bail "$DB" < "$SQL"
fi

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -A "$T/assets" -F "$T/resources.ap_"

if [ -d "$B/stubs/server" ]; then
    rm -rf "$T/stub-server"
    javac -d "$T/stub-server" $(find "$B/stubs/server" -name '*.java')
    if [ ! -f "$T/stub-tls.jks" ]; then
        san=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' "$B/stubs/hosts")
        keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
            -ext "SAN=$san" -keystore "$T/stub-tls.jks" -storepass changeit -keypass changeit -noprompt 2>/dev/null
    fi
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.seldabex.go
PROPS
