#!/usr/bin/env bash
# Starts the stand-in feedback server (stubs/FeedbackServer.java) for feedback.example on port 443
# of this machine, in the background. Needs root: it points the name at 127.0.0.1 in /etc/hosts
# and binds port 443. Its self-signed certificate is made in target/feedback.p12, which the test
# JVM trusts (pom.xml); the forms it receives go to target/feedback.log.
set -e
cd "$(dirname "$0")/.."
grep -q ' feedback.example$' /etc/hosts || echo '127.0.0.1 feedback.example' >> /etc/hosts
mkdir -p target
[ -f target/feedback.p12 ] || keytool -genkeypair -alias feedback -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=feedback.example -ext SAN=dns:feedback.example -storetype PKCS12 \
    -keystore target/feedback.p12 -storepass changeit -keypass changeit
# An earlier server may hold another certificate: this one replaces it.
pkill -f 'stubs/FeedbackServer.java' || true
nohup java stubs/FeedbackServer.java target/feedback.p12 changeit target/feedback.log > target/feedback-server.out 2>&1 &
for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
    sleep 0.2
done
cat target/feedback-server.out >&2
echo "feedback server did not start" >&2
exit 1
