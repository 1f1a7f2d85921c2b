/* Stand-in for the MSA OAID SDK's native library (libmsaoaidsec.so), which AdSdk.init loads:
   empty on this host, where the OAID service is absent. Built by the pom with gcc. */
