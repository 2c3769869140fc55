#!/usr/bin/env bash
# Starts the app: builds it, then runs it in Robolectric (its host here) against the replacement server, which
# listens where the app's host_url setting points. Commands come on standard input (see AppHost.kt).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore com.gartetro.wukongshipin.AppHost
