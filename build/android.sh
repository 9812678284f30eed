#!/usr/bin/env bash
# Android build step run by Maven (generate-sources): unpacks every AAR that
# maven-dependency-plugin copied into target/aar (classes.jar into target/classes,
# res/ into target/aar/<name>/res), then runs Debian's aapt to generate R for the
# app and for every library package, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $T/aar-classes; fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
rm -rf $T/aar-classes/META-INF
cp -r $T/aar-classes/. $T/classes/
packages=$(for m in $T/aar/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=uk.co.velrovia.communityapp
PROPS
# Key store of the API server stand-in (stubs/apiserver); the test runs trust it.
if [ ! -f $T/api-server.p12 ]; then
  keytool -genkeypair -alias apiserver -keyalg RSA -keysize 2048 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -validity 3650 -storetype PKCS12 \
    -keystore $T/api-server.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
