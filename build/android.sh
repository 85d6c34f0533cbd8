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

# While parts of the app are still left out of the build (pom.xml's exclude list), screens that
# are joined may name a screen that is not: give each such screen an empty class so the joined
# ones compile. Its file is named <Class>Shim.java (so the class is not public): pom.xml's excludes
# apply to every source root and would drop a shim named like the excluded file, leaving javac to
# compile the excluded source. This goes once the exclude list is empty.
SHIM=$T/generated-sources/shim/com/ic/balidwipanews
rm -rf $T/generated-sources/shim && mkdir -p $SHIM
SRC=src/main/java/com/ic/balidwipanews
EXCL=$(sed -n 's|.*<exclude>com/ic/balidwipanews/\(.*\)\.java</exclude>.*|\1|p' pom.xml)
joined() { [ -f "$SRC/$1.java" ] && ! grep -qx "$1" <<< "$EXCL"; }
for f in $SRC/*.java; do
    c=$(basename "$f" .java)
    joined "$c" || continue
    grep -oE '\b[A-Z][A-Za-z0-9]*(Activity|Fragment)\.class' "$f" | sed 's/\.class$//' || true
done | sort -u | while read -r c; do
    if ! joined "$c"; then
        echo "package com.ic.balidwipanews; class $c extends android.app.Activity {}" > $SHIM/${c}Shim.java
    fi
done
