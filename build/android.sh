#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path and compiles the app's
# resources with aapt into R.java and target/resources.ap_. Also makes the stand-in server's
# key pair, trust store and hosts file in target/stub.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x $T/stub
RES=""; PKGS=""
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    out=$T/classes
    case "$aar" in $T/aar-test/*) out=$T/test-classes ;; esac
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ "$out" = "$T/classes" ]; then
        RES="$RES -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PKGS="$PKGS:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"

NAMES="api.example news-admin.example news-portal.example news-server.example news.example newsportal.example portal-berita.example portal.example"
printf "%s %s\n127.0.0.1 localhost %s\n" "${STUB_IP:-127.0.0.1}" "$NAMES" "$(hostname)" > $T/stub/hosts
if [ ! -f $T/stub/trust.jks ]; then
    SAN=$(for n in $NAMES; do printf "dns:%s," "$n"; done)
    keytool -genkeypair -keystore $T/stub/key.jks -storepass stubpass -keypass stubpass -alias stub \
        -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example" -ext "SAN=${SAN%,}" >/dev/null 2>&1
    keytool -exportcert -keystore $T/stub/key.jks -storepass stubpass -alias stub -file $T/stub/stub.cer >/dev/null 2>&1
    keytool -importcert -noprompt -keystore $T/stub/trust.jks -storepass stubpass -alias stub -file $T/stub/stub.cer >/dev/null 2>&1
fi
