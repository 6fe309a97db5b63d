package com.jieli.jl_rcsp.model;

// Stands in for the vendor SDK's watch configuration: the functions a watch reports.
public class WatchConfigure {
    private final FunctionOption functionOption;

    public WatchConfigure(FunctionOption functionOption) {
        this.functionOption = functionOption;
    }

    public FunctionOption getFunctionOption() {
        return functionOption;
    }

    public static class FunctionOption {
        private final boolean supportDialExpandInfo;

        public FunctionOption(boolean supportDialExpandInfo) {
            this.supportDialExpandInfo = supportDialExpandInfo;
        }

        public boolean isSupportDialExpandInfo() {
            return supportDialExpandInfo;
        }
    }
}
