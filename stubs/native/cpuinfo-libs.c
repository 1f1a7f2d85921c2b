/* Stand-in for the cpuinfo native library (libcpuinfo-libs.so), which AdSdk.init loads: empty on
   this host, where CpuDataNativeProvider reads the platform's answers. Built by the pom with gcc. */
