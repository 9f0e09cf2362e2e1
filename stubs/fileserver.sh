#!/bin/bash
# Monta a pasta que o stand-in do servidor de arquivos serve e o inicia na porta ${PORT:-8000}.
set -e
cd "$(dirname "$0")/.."
SITE=target/stub-site
DIR=$SITE/gabai/progs/AcessoRemotoJava
mkdir -p $DIR target/stub-classes
javac -d target/stub-classes stubs/AcessoRemotoJavaPGERS.java
printf 'Class-Path: lib/commons-net-3.6.jar lib/jsch-0.1.55.jar\n' > target/stub-manifest.txt
jar cfme $DIR/AcessoRemotoJavaPGERS.jar target/stub-manifest.txt AcessoRemotoJavaPGERS -C target/stub-classes .
for a in commons-net:commons-net:3.6 com.jcraft:jsch:0.1.55; do
  mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact=$a -DoutputDirectory=$DIR
done
touch $DIR/ARJ-PGERS.lnk $DIR/icone.ico
exec java stubs/FileServer.java $SITE ${PORT:-8000}
