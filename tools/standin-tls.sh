#!/usr/bin/env bash
# Makes the throwaway TLS key of the stand-in servers (stubs/standin) for the names of stubs/hosts, and the trust
# store that tests and runs use (-Djavax.net.ssl.trustStore). Usage: standin-tls.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; T=$2
[ -f "$T/standin-trust.p12" ] && [ "$T/standin-trust.p12" -nt "$BASE/stubs/hosts" ] && exit 0
mkdir -p "$T"; rm -f "$T/standin-tls.p12" "$T/standin-trust.p12"
SAN=$(grep -v '^#' "$BASE/stubs/hosts" | awk '{printf "%sdns:%s", (n++ ? "," : ""), $2}')
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$SAN" \
  -keystore "$T/standin-tls.p12" -storepass standin -storetype PKCS12 2>/dev/null
keytool -exportcert -alias standin -keystore "$T/standin-tls.p12" -storepass standin -rfc -file "$T/standin.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$T/standin.crt" -keystore "$T/standin-trust.p12" \
  -storepass standin -storetype PKCS12 2>/dev/null
