#!/usr/bin/env bash
# Starts the app in its host, Robolectric, and writes a picture of the screen it shows to
# target/start.png (src/start/java/.../StartApp.java).
# Robolectric's native graphics look up "fonts/" on the classpath; the app's own package "fonts"
# in target/classes would answer first, so the jar that holds Robolectric's fonts goes first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath
deps=$(cat target/start.classpath)
fonts_jar=$(tr ':' '\n' <<<"$deps" | grep '/nativeruntime-dist-compat-')
android_all=$(dirname "$(tr ':' '\n' <<<"$deps" | grep '/android-all-')")
java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.dependency.dir="$android_all" \
  -cp "$fonts_jar:target/test-classes:target/classes:$deps" \
  org.junit.runner.JUnitCore com.norbelor.camerabinoculars.StartApp
